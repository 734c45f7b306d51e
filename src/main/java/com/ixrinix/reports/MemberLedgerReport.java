/*
 * Shows a screen holding a list view for member ledger rows, with an action bar menu chosen by
 * member level, and returns to MemberLedger when back is pressed.
 */
package com.ixrinix.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ListView;

import com.allmodulelib.Constants;
import com.ixrinix.BaseActivity;
import com.ixrinix.R;

public class MemberLedgerReport extends BaseActivity {

    ListView lv;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);


        lv = findViewById(R.id.listmLedger);


    }

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
       MenuInflater inflater = getMenuInflater();
       // Members at or above Constants.rtlevel get menu_rt; all others get menu_signout.
       if (Constants.membertype >= Constants.rtlevel)
       {
           inflater.inflate(R.menu.menu_rt, menu);
       }
       else
       {
           inflater.inflate(R.menu.menu_signout, menu);
       }

       return true;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing MemberLedger in the task back to the front and drops the
        // screens above it, and finish closes this one.
        Intent i = new Intent(MemberLedgerReport.this, MemberLedger.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        closeProgressDialog();
    }
}

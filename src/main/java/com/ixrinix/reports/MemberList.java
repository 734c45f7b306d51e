/*
 * Shows the list of members. onCreate reads the list through GetList and binds it to a
 * RecyclerView, and the refresh button starts an AsynctaskMemberList request started with
 * "GetMemberList" and eight upper-case names. A failure while loading leaves the list without an
 * adapter and shows the common error toast.
 */
package com.ixrinix.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.AsyncLib.AsynctaskMemberList;
import com.allmodulelib.BeansLib.MemebrListGeSe;
import com.allmodulelib.InterfaceLib.MemberListCallback;
import com.ixrinix.BaseActivity;
import com.ixrinix.HomePage;
import com.ixrinix.R;
import com.ixrinix.adapter.AdapterMemberList;

import java.util.ArrayList;

public class MemberList extends BaseActivity {

    RecyclerView memberListView;
    Button btn_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist);

        Updatetollfrg(getResources().getString(R.string.lbl_memberlst));

        ArrayList<MemebrListGeSe> resultList =  new ArrayList<>();
        memberListView = this.findViewById(R.id.listMemberlist);
        btn_refresh = findViewById(R.id.btnReferesh);

        try {
            // If this throws, no adapter is set, the list stays hidden and an error is shown.
            resultList = GetList(this);

            // The adapter gets the list, the memberlist_custom_row layout and the "memberlist"
            // string; the view is made visible only after the adapter is set.
            AdapterMemberList adapterMemberList = new AdapterMemberList(this,resultList,R.layout.memberlist_custom_row,"memberlist");

            LinearLayoutManager llm = new LinearLayoutManager(this);
            memberListView.setLayoutManager(llm);
            memberListView.setItemAnimator(new DefaultItemAnimator());
            memberListView.setAdapter(adapterMemberList);
            memberListView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(this, getResources().getString(R.string.common_error), R.drawable.error);
        }

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request; no check stops a second one while the first is
                // still running.
                GetmemberList();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // finish runs before HomePage is started. CLEAR_TOP brings an existing HomePage to the
        // front and removes the activities above it, so pressing back again does not return here.
        finish();
        Intent i = new Intent(MemberList.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closing the progress dialog on pause also covers a refresh request started from this
        // screen.
        closeProgressDialog();
    }

    private void GetmemberList() {

        try {
            // Errors while building or starting the request are only printed, with no toast,
            // unlike the load in onCreate.
            new AsynctaskMemberList(this, new MemberListCallback() {

                @Override
                public void run(ArrayList<MemebrListGeSe> results) {


                }
            },"FIRMNAME","MEMBERNAME","MOBILENO","COMMISSION","BALANCE","MEMBERID","MEMBERCODE","DMRBAL").onPreExecute("GetMemberList");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.ixrinix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.allmodulelib.AsyncLib.AsynctaskMemberList;
import com.allmodulelib.AsyncLib.AsynctaskNewsTicker;
import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.AutocompletetextviewGeSe;
import com.allmodulelib.BeansLib.MemebrListGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.HelperLib.DatabaseHelper;
import com.allmodulelib.InterfaceLib.callback;

import java.util.ArrayList;

/**
 * Base of the app's screens: the title, permissions, start-up fetches, logout, the locally kept
 * member list, and the date and wallet choices of the reports.
 */
public class BaseActivity extends BasePage {
    /**
     * The news shown by HomePage's ticker and the news screen; "" hides the ticker.
     */
    public static String newsInfo = "";
    /**
     * HomePage's one-time fetches, cleared after their first run: required for the levels below
     * the retailers, required1 for the others.
     */
    public static boolean required = true;
    public static boolean required1 = true;
    public DatabaseHelper db;
    /**
     * The wallet a report asks for: 1 regular, 2 DMR.
     */
    public int selectedWallet = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper(this);
    }

    public void Updatetollfrg(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void GetStateList(final Context context) {
        callWebService("GetStateList", "", new callback() {
            @Override
            public void run(String result) {
                if (ResponseString.getStcode().equals("0")) {
                    new DatabaseHelper(context).replaceRecords(DatabaseHelper.sqtable_StateList, DatabaseHelper.STATE_COLUMNS,
                            readRows(result, DatabaseHelper.STATE_COLUMNS));
                }
            }
        });
    }

    /**
     * Fetches the news into newsInfo and HomePage's ticker, which shows only when there is news.
     */
    public void NewsWebServiceCall(Context context) {
        new AsynctaskNewsTicker(context, new callback() {
            @Override
            public void run(String result) {
                if (ResponseString.getStcode().equals("0")) {
                    newsInfo = result;
                    if (HomePage.textViewMarqToLeft != null) {
                        HomePage.textViewMarqToLeft.setText(newsInfo);
                        HomePage.textViewMarqToLeft.setVisibility(newsInfo.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }).onPreExecute("GetNewsList");
    }

    /**
     * Asks the server for the current version and tells the user when it is newer than the
     * installed one.
     */
    public void checkUpdates(final Context context, final double versionCode) {
        callWebService("GetAppVersion", "", new callback() {
            @Override
            public void run(String result) {
                try {
                    if (ResponseString.getStcode().equals("0") && Double.parseDouble(result) > versionCode) {
                        toastValidationMessage(context, context.getString(R.string.new_version, result), R.drawable.ic_dialog_info);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerBroadCast(Context context, BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /**
     * Forgets the signed-in member and closes the app's screens.
     */
    public void logout(Context context) {
        ResponseString.clear();
        ((Activity) context).finishAffinity();
    }

    /**
     * The members kept locally by the last GetMemberList.
     */
    public ArrayList<MemebrListGeSe> GetList(Context context) {
        ArrayList<MemebrListGeSe> members = new ArrayList<>();
        try (Cursor cursor = new DatabaseHelper(context).getRecordList(DatabaseHelper.sqtable_MemberList)) {
            while (cursor.moveToNext()) {
                String[] row = new String[DatabaseHelper.MEMBER_COLUMNS.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
                members.add(AsynctaskMemberList.toMember(row));
            }
        }
        return members;
    }

    /**
     * The locally kept members whose firm name contains the text, as suggestions.
     */
    public ArrayList<AutocompletetextviewGeSe> GetList(Context context, String text) {
        ArrayList<AutocompletetextviewGeSe> members = new ArrayList<>();
        try (Cursor cursor = new DatabaseHelper(context).getReadableDatabase().query(DatabaseHelper.sqtable_MemberList,
                new String[]{"FIRMNAME", "MOBILENO", "MEMBERCODE"}, "FIRMNAME LIKE ?", new String[]{"%" + text + "%"},
                null, null, "FIRMNAME")) {
            while (cursor.moveToNext()) {
                AutocompletetextviewGeSe member = new AutocompletetextviewGeSe();
                member.setAfirm(cursor.getString(0));
                member.setAmob(cursor.getString(1));
                member.setAmcode(cursor.getString(2));
                members.add(member);
            }
        }
        return members;
    }

    public void closeKeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "validatebothFromToDate" checks that the from date is not after the to date, and says so when
     * it is.
     */
    public boolean validateDate(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String check) {
        if (check.equals("validatebothFromToDate")
                && (fromYear * 10000 + fromMonth * 100 + fromDay) > (toYear * 10000 + toMonth * 100 + toDay)) {
            toastValidationMessage(context, context.getString(R.string.invalid_date), R.drawable.error);
            return false;
        }
        return true;
    }

    /**
     * Asks which wallet to use, sets selectedWallet (1 for the first choice, 2 for the second) and
     * calls selectCall with it.
     */
    public void walletSelection(Context context, CharSequence[] wallets) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.select_wallet)
                .setSingleChoiceItems(wallets, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectedWallet = which + 1;
                        selectCall(selectedWallet);
                    }
                })
                .show();
    }

    /**
     * The sign-out item of the options menus logs out.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_signout) {
            logout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

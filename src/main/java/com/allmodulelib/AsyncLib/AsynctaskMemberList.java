package com.allmodulelib.AsyncLib;

import android.content.Context;

import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.MemebrListGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.HelperLib.DatabaseHelper;
import com.allmodulelib.InterfaceLib.MemberListCallback;
import com.allmodulelib.InterfaceLib.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the members under the signed-in member (GetMemberList), reading the eight given columns
 * (firm, name, mobile, commission, balance, member id, member code, DMR balance), and keeps them in
 * the local database.
 */
public class AsynctaskMemberList {
    Context context;
    MemberListCallback callback;
    String[] columns;

    public AsynctaskMemberList(Context context, MemberListCallback callback, String... columns) {
        this.context = context;
        this.callback = callback;
        this.columns = columns;
    }

    public void onPreExecute(String methodName) {
        BasePage.callWebService(methodName, "", new callback() {
            @Override
            public void run(String result) {
                ArrayList<MemebrListGeSe> members = new ArrayList<>();
                if (ResponseString.getStcode().equals("0")) {
                    List<String[]> rows = BasePage.readRows(result, columns);
                    for (String[] row : rows) {
                        members.add(toMember(row));
                    }
                    new DatabaseHelper(context).replaceRecords(DatabaseHelper.sqtable_MemberList, DatabaseHelper.MEMBER_COLUMNS, rows);
                }
                callback.run(members);
            }
        });
    }

    /**
     * A member from its eight columns in order, as fetched or as kept in the database.
     */
    public static MemebrListGeSe toMember(String[] row) {
        MemebrListGeSe member = new MemebrListGeSe();
        member.setFirmName(row[0]);
        member.setMemberName(row[1]);
        member.setMobileNo(row[2]);
        member.setCommission(row[3]);
        member.setBalance(row[4]);
        member.setMemberId(row[5]);
        member.setMemberCode(row[6]);
        member.setDmrBal(row[7]);
        return member;
    }
}

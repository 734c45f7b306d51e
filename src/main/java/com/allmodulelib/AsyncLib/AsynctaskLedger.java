/*
 * Builds the request fields from member code, wallet and the two dates, escaping the text values,
 * and sends them through BasePage.callWebService. When the shared status is "0", the answer text
 * is read as a JSON array using the five column names fixed at construction, and each row is
 * mapped by position to a LedgerGeSe. On any other status the list stays empty. The static
 * ledgerArray is replaced by the new list before the callback gets that same list, so after a
 * failed call ledgerArray is empty.
 */
package com.allmodulelib.AsyncLib;

import android.content.Context;

import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.LedgerGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.InterfaceLib.LedgerCallback;
import com.allmodulelib.InterfaceLib.callback;

import java.util.ArrayList;

/**
 * Fetches one member's ledger (GetMemberLedger) for a wallet (1 regular, 2 DMR) between two dates
 * (d/M/yyyy, both included), reading the five given columns (date, particulars, credit, debit,
 * balance). The rows are also kept in ledgerArray.
 */
public class AsynctaskLedger {
    public static ArrayList<LedgerGeSe> ledgerArray = new ArrayList<>();
    Context context;
    String fromDate, toDate, memberCode;
    LedgerCallback callback;
    int wallet;
    String[] columns;

    public AsynctaskLedger(Context context, String fromDate, String toDate, LedgerCallback callback, String memberCode,
                           int wallet, String trnDate, String particulars, String crAmt, String drAmt, String balance) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.callback = callback;
        this.memberCode = memberCode;
        this.wallet = wallet;
        // The order here fixes the row indexes 0 to 4 that the callback reads, so reordering these
        // names means reordering the setters below.
        this.columns = new String[]{trnDate, particulars, crAmt, drAmt, balance};
    }

    public void onPreExecute(String methodName) {
        String fields = "<MCODE>" + BasePage.escapeXml(memberCode) + "</MCODE><WALLET>" + wallet + "</WALLET><FDT>"
                + BasePage.escapeXml(fromDate) + "</FDT><TDT>" + BasePage.escapeXml(toDate) + "</TDT>";
        BasePage.callWebService(methodName, fields, new callback() {
            @Override
            public void run(String result) {
                ArrayList<LedgerGeSe> ledger = new ArrayList<>();
                // The status is the one readResponse stored just before this callback ran; a
                // failed call sets "1" instead, so no rows are read.
                if (ResponseString.getStcode().equals("0")) {
                    for (String[] row : BasePage.readRows(result, columns)) {
                        LedgerGeSe entry = new LedgerGeSe();
                        entry.setTrnDate(row[0]);
                        entry.setParticulars(row[1]);
                        entry.setCrAmt(row[2]);
                        entry.setDrAmt(row[3]);
                        entry.setBalance(row[4]);
                        ledger.add(entry);
                    }
                }
                // Replaced on every answer, including failures, so earlier rows are not kept.
                ledgerArray = ledger;
                callback.run(ledger);
            }
        });
    }
}

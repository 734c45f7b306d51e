/*
 * Lets a user pick a member by firm name and a date range in a filter dialog, then fetches that
 * member's ledger and shows it as a list. onCreate seeds both ends of the range with today's date
 * and opens the dialog. Picking a suggestion stores the member's firm, mobile and code. The submit
 * button or a range picked in the date picker then runs the same date check and wallet choice, and
 * webServiceCalling sends the request. On a "0" status code the rows are bound to the RecyclerView
 * and the dialog closes; otherwise the server message is shown as a toast.
 */
package com.ixrinix.reports;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.AsyncLib.AsynctaskLedger;
import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.AutocompletetextviewGeSe;
import com.allmodulelib.BeansLib.LedgerGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.InterfaceLib.LedgerCallback;
import com.allmodulelib.InterfaceLib.clearControl;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrinix.BaseActivity;
import com.ixrinix.ExceptionHandler;
import com.ixrinix.HomePage;
import com.ixrinix.R;
import com.ixrinix.adapter.AdapterLedger;
import com.ixrinix.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MemberLedger extends BaseActivity implements clearControl,DatePickerDialog.OnDateSetListener{

    FloatingActionButton fab_filter;
    Dialog dialog_report;
    AutoCompleteAdapter2 adapter;
    Button btn_ledgersubmit;
    AutoCompleteTextView ledgerMmemberView;
    RecyclerView memledgerreport;
    TextView dateEdit, dateToEdit;
    Calendar c;
    String currentdate;
    Boolean alertdialog = false;
    ArrayList<AutocompletetextviewGeSe> memberNames = null;
    String fromDate, toDate;
    String selectedFirm;
    String selectedMob;
    /**
     * Starts empty and is set only by picking a suggestion. It is not cleared when the dialog is
     * rebuilt, so a new dialog keeps the previous pick until another one is made.
     */
    String selectedMcode = "";

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * These are static, so every instance of this screen shares them. onCreate resets them to
     * today and onDateSet overwrites them, and months are stored 1-based.
     */
    private static int fromYear, fromMonth, fromDay,toYear, toMonth, toDay;
    static int i;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        Updatetollfrg(getResources().getString(R.string.lbl_memberledger));

        // selectedWallet is inherited; 1 is the value used whenever no wallet choice is offered.
        selectedWallet = 1;
        memberNames = new ArrayList<>();


        c = Calendar.getInstance();
        fromYear = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added; month index 0 is stored as 1, and fromDate
        // becomes "d/1/y".
        fromMonth = c.get(Calendar.MONTH) + 1;
        fromDay = c.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;

        memledgerreport = findViewById(R.id.ledgerreport);

        fab_filter = findViewById(R.id.fab_filter);

        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportfilter_dialog();
            }
        });

        // The dialog opens as soon as the screen starts; the floating button builds a fresh one
        // each time it is tapped.
        reportfilter_dialog();

    }

    /**
     * The typed text must be the firm of the last picked suggestion, because the request sends
     * selectedMcode, which is set only by picking one.
     */
    private void webServiceCalling(final MemberLedger activity, int wallet) throws Exception {
        // If nothing has been picked, selectedFirm is null and equalsIgnoreCase returns false, so
        // the error is shown rather than a request being sent.
        if(ledgerMmemberView.getText().toString().length()==0 || !ledgerMmemberView.getText().toString().equalsIgnoreCase(selectedFirm)){
            ledgerMmemberView.setError(getResources().getString(R.string.plsenterfirm));
            ledgerMmemberView.requestFocus();
        }else
        if(isInternetConnected(MemberLedger.this)){
            // The request carries fromDate and toDate as "d/m/y" strings, the picked member code,
            // the wallet number and the five name strings, and it is started by calling
            // onPreExecute with "GetMemberLedger".
            new AsynctaskLedger(MemberLedger.this, fromDate, toDate, new LedgerCallback() {
                @Override
                public void run(ArrayList<LedgerGeSe> results) {
                    if (ResponseString.getStcode().equals("0"))
                    {
                        selectedWallet = 1;
                        // The rows come from the static AsynctaskLedger.ledgerArray rather than
                        // the results argument. A new adapter and layout manager replace the old
                        // ones on each success, and the dialog is dismissed only here, so after a
                        // failure it stays open for another try.
                        AdapterLedger ledgerAdapter = new AdapterLedger(
                                AsynctaskLedger.ledgerArray, MemberLedger.this);
                        LinearLayoutManager llm = new LinearLayoutManager(MemberLedger.this);
                        memledgerreport.setLayoutManager(llm);
                        memledgerreport.setItemAnimator(new DefaultItemAnimator());
                        memledgerreport.setAdapter(ledgerAdapter);
                        dialog_report.dismiss();
                    } else {
                        BasePage.toastValidationMessage(MemberLedger.this, ResponseString.getStmsg(), R.drawable.error);
                    }
                    selectedWallet = 1;
                }
            },selectedMcode,wallet,"TRNDATE","PARTICULARS","CRAMT","DRAMT","BALANCE")
                    .onPreExecute("GetMemberLedger");
        }else{
            BasePage.toastValidationMessage(MemberLedger.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens HomePage with a slide animation instead of the default behaviour; super is
        // not called and this activity is not finished.
        startActivity(new Intent(MemberLedger.this, HomePage.class));
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes any progress dialog through the base helper whenever the screen pauses.
        closeProgressDialog();
    }

    @Override
    public void onClearControl() {

    }

    @Override
    public void selectCall(int WalletSelection){

        try {
            webServiceCalling(MemberLedger.this, selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(MemberLedger.this, getResources().getString(R.string.common_error), R.drawable.error);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        // The picker reports months 0-based, like the Calendar values it is seeded with, so 1 is
        // added; index 11 is stored as 12.
        MemberLedger.fromDay = fromDay;
        MemberLedger.fromMonth = fromMonth + 1;
        MemberLedger.fromYear = fromYear;

        MemberLedger.toDay = toDay;
        MemberLedger.toMonth = toMonth + 1;
        MemberLedger.toYear = toYear;

        // The label reads "d/m/y--d/m/y", while fromDate and toDate each hold one end.
        String datechange = MemberLedger.fromDay + "/" + MemberLedger.fromMonth + "/" + MemberLedger.fromYear + "--" + MemberLedger.toDay + "/" + MemberLedger.toMonth + "/" + MemberLedger.toYear;
        fromDate = MemberLedger.fromDay + "/" + MemberLedger.fromMonth + "/" + MemberLedger.fromYear;
        toDate = MemberLedger.toDay + "/" + MemberLedger.toMonth + "/" + MemberLedger.toYear;
        dateEdit.setText(datechange);
        // Picking a range fetches the report at once through getreport, without pressing submit.
        getreport();
    }

    void reportfilter_dialog() {
        // Each call builds a new dialog and reassigns dateEdit, btn_ledgersubmit and
        // ledgerMmemberView, so later validation reads the views of the most recent dialog.
        dialog_report = new Dialog(this,R.style.DialogSlideAnim);
        // Both branches set the same transparent background; on the newer path requireNonNull
        // throws if the window is null.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        else dialog_report.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.memberledger);
        dialog_report.setCancelable(true);

        dateEdit = dialog_report.findViewById(R.id.setLedgerFromdate);
        btn_ledgersubmit = dialog_report.findViewById(R.id.btn);
        ledgerMmemberView =  dialog_report.findViewById(R.id.autoCompleteTextView1);
        // AllCaps turns typed letters into upper case as they are entered.
        ledgerMmemberView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Suggestions are attached only when GetList returns a list, and setThreshold(3) holds
        // them back until three characters are typed.
        memberNames = GetList(this, "");
        if (memberNames != null) {
            adapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, memberNames);
            ledgerMmemberView.setThreshold(3);
            ledgerMmemberView.setAdapter(adapter);
        }

        ledgerMmemberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Firm, mobile and code are copied together from the clicked suggestion, so the
                // firm check and the member code sent in the request refer to the same member.
                if (adapter.getCount() > 0) {
                    closeKeyboard(MemberLedger.this);
                    AutocompletetextviewGeSe member = adapter.getItem(position);
                    selectedFirm = member.getAfirm();
                    selectedMob = member.getAmob();
                    selectedMcode = member.getAmcode();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows only the from end of the stored range, with dashes, and replaces any range label
        // from an earlier dialog; fromDate and toDate keep their current values.
        currentdate = fromDay + "-" + fromMonth + "-" + fromYear;
        dateEdit.setText(currentdate);

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens at the date captured in c during onCreate, not at the
                // last range picked.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MemberLedger.this,
                        c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateDate receives both ends of the stored range; a fetch starts only if it
                // returns true.
                if (validateDate(MemberLedger.this,fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {

                    try {
                        // When getDMR() returns 2, the two wallet labels are passed to
                        // walletSelection and no request is sent here. Any other value fixes the
                        // wallet at 1 and fetches directly.
                        if(ResponseString.getDMR()==2){

                            final CharSequence[] allwallets = {"Regular Wallet","DMR Wallet"};

                            walletSelection(MemberLedger.this,allwallets);
                        }else {

                            selectedWallet = 1;
                            webServiceCalling(MemberLedger.this, selectedWallet);
                        }

                    } catch (Exception e) {

                        // On an exception, ExceptionHandler is installed as the process-wide
                        // default handler for later uncaught exceptions, and the common error
                        // toast is shown; the exception is not rethrown.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MemberLedger.this));
                        BasePage.toastValidationMessage(MemberLedger.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }
                }

            }
        });
        dialog_report.show();
    }

    private void getreport() {

        // Runs the same steps as the submit button and is used after a date range is picked.
        if (validateDate(MemberLedger.this,fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {

            try {
                if(ResponseString.getDMR()==2){

                    final CharSequence[] allwallets = {"Regular Wallet","DMR Wallet"};

                    walletSelection(MemberLedger.this,allwallets);
                }else{
                    selectedWallet = 1;

                    webServiceCalling(MemberLedger.this,selectedWallet);
                }

            } catch (Exception e) {

                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MemberLedger.this));
                BasePage.toastValidationMessage(MemberLedger.this, getResources().getString(R.string.common_error), R.drawable.error);
            }

        }

    }
}

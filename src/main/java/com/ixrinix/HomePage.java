/*
 * Runs the app's home screen: it shows wallet balances, a banner slider and a news ticker, and
 * builds grids of menu icons whose contents depend on whether Constants.membertype equals
 * Constants.rtlevel. onCreate does the setup in order: it shows the balance, asks for runtime
 * permissions or reads the location, loads one-time data guarded by the inherited required and
 * required1 flags, and fills the menus. Location fixes from getLocation and the LocationListener
 * callbacks are written as strings into ResponseString. selectCall reads those strings to decide
 * between requesting an access key (GetAccesKey, which then opens NPHomePage) and asking for
 * location again. A broadcast named home_bal_update refreshes the balance views through
 * setHomemainBal.
 */
package com.ixrinix;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.AsyncLib.AsynctaskMemberList;
import com.allmodulelib.AsyncLib.AsynctaskNewsTicker;
import com.allmodulelib.AsyncLib.AsynctaskOperatorList;
import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.CommonSettingGeSe;
import com.allmodulelib.BeansLib.MemebrListGeSe;
import com.allmodulelib.BeansLib.OperatorListGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.Constants;
import com.allmodulelib.HelperLib.DatabaseHelper;
import com.allmodulelib.InterfaceLib.MemberListCallback;
import com.allmodulelib.InterfaceLib.callback;
import com.allmodulelib.InterfaceLib.clearControl;
import com.allmodulelib.InterfaceLib.dialogdiss;
import com.allmodulelib.InterfaceLib.operatorListCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrinix.adapter.AdapterHomeIcon;
import com.ixrinix.beans.listview_data;
import com.nornenix.NPHomePage;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Implements dialogdiss so the menu adapter can close the bottom sheet, clearControl (left empty
 * here), and LocationListener so the activity itself receives location updates.
 */
public class HomePage extends BaseActivity implements dialogdiss, clearControl, LocationListener {
    /**
     * Last balance string read from ResponseString; static, so it outlives any one instance of
     * this screen.
     */
    static String bal;
    ArrayList<listview_data> billpaymneticonArray;
    ArrayList<listview_data> mticonArray;
    LinearLayout lineardmrwallet;
    /**
     * Static so code outside this instance can reach the ticker view; onDestroy clears it only
     * when it still points at this activity's view.
     */
    static TextView textViewMarqToLeft;
    ArrayList<listview_data> rechargeiconarray;
    ArrayList<listview_data> reporticonArray;
    ArrayList<listview_data> settingsarray;
    ImageView img_more;
    RelativeLayout layout_reeport, layout_billp;
    TextView mainbaltxt, outstandingtext, dmrbaltext, txt_mttransfer, txt_recharge, txt_report, txt_billpaymnet, txt_dtnotification;
    /**
     * Kept as a field so dismiss_dialog can close the sheet that getmoreapp opened.
     */
    BottomSheetDialog dialog_moreapp;
    private Slider slider;
    private PermissionHelper permissionHelper;
    /**
     * Scratch item reused while building each menu list; every add stores the current object, so
     * reassigning lv afterwards does not change entries already added.
     */
    listview_data lv;
    static double versionCode;
    static String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // Sets the toolbar title through the BaseActivity helper before any views are filled.
        Updatetollfrg(getResources().getString(R.string.lbl_home));

        RecyclerView rechargemenu = findViewById(R.id.rechargemenu);
        RecyclerView rv_mt = findViewById(R.id.mtmenu);
        RecyclerView rv_report = findViewById(R.id.reportmenu);
        layout_reeport = findViewById(R.id.layout_report);

        mainbaltxt = findViewById(R.id.textmainwallet);
        dmrbaltext = findViewById(R.id.textdmrwalet);
        outstandingtext = findViewById(R.id.textout);
        txt_recharge = findViewById(R.id.text_recharge);
        txt_mttransfer = findViewById(R.id.text_mt);
        img_more = findViewById(R.id.more);
        txt_report = findViewById(R.id.txt_report);

        lineardmrwallet = findViewById(R.id.dmrwalletlayout);
        txt_dtnotification = findViewById(R.id.txt_dtnotification);

        // Shows the balance right away; the same method runs again when the home_bal_update
        // broadcast carries isBal=true.
        setHomemainBal();

        // The slider's image loader is set up before the slider view gets its adapter.
        Slider.init(new PicassoImageLoadingService(this));
        slider = findViewById(R.id.banner_slider1);
        slider.setIndicatorStyle(2);
        slider.setAdapter(new MainSliderAdapter());
        slider.setSelectedSlide(0);

        textViewMarqToLeft = findViewById(R.id.home_foter);
        // A TextView marquee only scrolls while it is selected, so setSelected(true) is paired
        // with single-line mode here and again below.
        textViewMarqToLeft.setSelected(true);
        textViewMarqToLeft.setSingleLine(true);
        textViewMarqToLeft.setText(BaseActivity.newsInfo);

        String[] PERMISSIONS;
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so it is
        // requested only on those devices; both lists share the location and storage entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // Location is read only when every permission is already granted; otherwise the request
        // goes out and onRequestPermissionsResult only forwards to super, so the next read comes
        // later from selectCall.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            getLocation();
        }

        // Any exception from the state list load is printed and does not stop setup.
        try {
            GetStateList(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        textViewMarqToLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (BaseActivity.isInternetConnected(HomePage.this)) {
                        // A tap on the ticker fetches fresh news; if the status code is "0", the
                        // result replaces BaseActivity.newsInfo and NewsTickerActivity opens while
                        // this screen finishes. Any other code shows the server message.
                        AsynctaskNewsTicker als = new AsynctaskNewsTicker(HomePage.this, new callback() {
                            @Override
                            public void run(String result) {
                                BasePage.closeProgressDialog();
                                if (ResponseString.getStcode().equals("0")) {
                                    BaseActivity.newsInfo = result;
                                    Intent newsIntent = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(newsIntent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    finish();
                                } else {
                                    try {
                                        BasePage.toastValidationMessage(HomePage.this, ResponseString.getStmsg(), R.drawable.error);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // The progress dialog is shown before the request starts and is closed at
                        // the top of the callback, whatever the status code.
                        BasePage.showProgressDialog(HomePage.this);
                        als.onPreExecute("GetNewsList");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // An empty news string hides the ticker entirely, and any other value is shown as marquee
        // text.
        if (newsInfo.equals("")) {
            textViewMarqToLeft.setVisibility(View.GONE);
        } else {
            textViewMarqToLeft.setSelected(true);
            textViewMarqToLeft.setSingleLine(true);
            textViewMarqToLeft.setText(newsInfo);
        }
        txt_dtnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notificationIntent = new Intent(HomePage.this, NotificationList.class);
                startActivity(notificationIntent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getmoreapp();
            }
        });

        // The database helper must exist before the operator table is cleared and read below.
        db = new DatabaseHelper(this);
        registerBroadCast(this, update_broadcast, "home_bal_update");

        versionCode = 29;
        try {
            // Member type and rtlevel are parsed only when both are non-empty. A non-numeric value
            // shows the number-format toast and leaves Constants with the values it held before.
            if (!ResponseString.getMemberType().equalsIgnoreCase("") && (!ResponseString.getRTLevel().equalsIgnoreCase(""))) {
                Constants.membertype = Integer.parseInt(ResponseString.getMemberType());
                Constants.rtlevel = Integer.parseInt(ResponseString.getRTLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }
        try {
            // The one-time loads take this branch when membertype >= rtlevel. The menus below test
            // for equality instead, so a member type above rtlevel loads the operator list yet
            // gets the second menu set.
            if (Constants.membertype >= Constants.rtlevel) {
                // required1 guards against repeating these network loads; it is set false after
                // them, and onBackPressed also clears it.
                if (required1) {
                    NewsWebServiceCall(HomePage.this);
                    // The operator table is cleared first so that the count check below decides
                    // whether the service list is fetched again; the callback is empty because the
                    // task does the work itself.
                    db.deleteData(DatabaseHelper.sqtable_OperatorList);
                    Cursor cur = db.getRecordList(DatabaseHelper.sqtable_OperatorList);
                    if (cur == null || cur.getCount() <= 0) {
                        AsynctaskOperatorList als = new AsynctaskOperatorList(HomePage.this, new operatorListCallback() {
                            @Override
                            public void run(ArrayList<OperatorListGeSe> getServiceList) {
                            }
                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", true);
                        als.onPreExecute("GetServiceList");
                    }
                    // The cursor is closed whether or not the fetch was started, but only when it
                    // is non-null.
                    if (cur != null) cur.close();
                    checkUpdates(this, versionCode);
                    required1 = false;
                }
            } else {
                // Same one-time guard for the other member types, using the required flag and
                // loading the member list instead of the operator list.
                if (required) {
                    NewsWebServiceCall(HomePage.this);
                    try {
                        AsynctaskMemberList als = new AsynctaskMemberList(HomePage.this, new MemberListCallback() {
                            @Override
                            public void run(ArrayList<MemebrListGeSe> getMemberList) {
                            }
                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
                        als.onPreExecute("GetMemberList");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkUpdates(this, versionCode);
                    required = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the member type equals rtlevel, the screen gets three grids: recharge, money
        // transfer and bill payment, and reports. For any other value the report section is hidden
        // and two grids are built: registration tools and reports.
        if (Constants.membertype == Constants.rtlevel) {
            txt_recharge.setText("Recharge");
            rechargeiconarray = new ArrayList<>();
            lv = new listview_data(R.drawable.ic_prepaid, getResources().getString(R.string.lbl_prepaid));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_dthactivation, getResources().getString(R.string.lbl_dth));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_prepaid, getResources().getString(R.string.lbl_postpaid));
            rechargeiconarray.add(lv);


            lv = new listview_data(R.drawable.ic_wallet, getResources().getString(R.string.txt_wallet_transfer));
            rechargeiconarray.add(lv);

            AdapterHomeIcon adapter1 = new AdapterHomeIcon(HomePage.this, rechargeiconarray);
            // Every menu grid uses four columns, so the nine money transfer entries take three
            // rows: 4, 4 and 1.
            rechargemenu.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
            rechargemenu.setItemAnimator(new DefaultItemAnimator());
            rechargemenu.setAdapter(adapter1);
            //MT Transfer, Bill Payment  Menu

            mticonArray = new ArrayList<>();
            txt_mttransfer.setText("Money Transfer/ bill Payment");

            lv = new listview_data(R.drawable.ic_money_transfer, getResources().getString(R.string.mtransfer));
            mticonArray.add(lv);
            lv = new listview_data(R.drawable.ic_reedam, getResources().getString(R.string.redeem));
            mticonArray.add(lv);
            lv = new listview_data(R.drawable.ic_electricity, getResources().getString(R.string.electricity));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_gas, getResources().getString(R.string.gas));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_insurance, getResources().getString(R.string.insurance));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_landline, getResources().getString(R.string.lbl_landline));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_toll, getResources().getString(R.string.lbl_fasttag));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_ecommerce, getResources().getString(R.string.ecommerce));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_services, getResources().getString(R.string.lbl_service));
            mticonArray.add(lv);


            AdapterHomeIcon mtadapter = new AdapterHomeIcon(HomePage.this, mticonArray);
            rv_mt.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
            rv_mt.setItemAnimator(new DefaultItemAnimator());
            rv_mt.setAdapter(mtadapter);

            //Reports menu

            reporticonArray = new ArrayList<>();
            txt_report.setText("Reports");

            lv = new listview_data(R.drawable.ic_transctionstatus, getResources().getString(R.string.trnstatus));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_rechargereport, getResources().getString(R.string.trnreport));
            reporticonArray.add(lv);


            lv = new listview_data(R.drawable.ic_ledger, getResources().getString(R.string.lbl_myledger));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_lastrechargeone, getResources().getString(R.string.last_recharge));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_topuprev, getResources().getString(R.string.topuprcv));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_ecommerce, getResources().getString(R.string.prod_ord_status));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_discount_matrix, getResources().getString(R.string.discount_matrix));
            reporticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_complainsts, getResources().getString(R.string.txt_complaint_status));
            reporticonArray.add(lv);


            AdapterHomeIcon reportadapter = new AdapterHomeIcon(HomePage.this, reporticonArray);
            rv_report.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
            rv_report.setItemAnimator(new DefaultItemAnimator());
            rv_report.setAdapter(reportadapter);
        } else {
            // Only the two upper grids are used in this branch, so the third report section is
            // hidden.
            layout_reeport.setVisibility(View.GONE);

            rechargeiconarray = new ArrayList<>();
            txt_recharge.setText("Registration and Other menu");
            lv = new listview_data(R.drawable.ic_regestration, getResources().getString(R.string.txt_Registration));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_topuptransfer, getResources().getString(R.string.txt_topup));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_voucher, getResources().getString(R.string.txt_voucher));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_voucher_summary, getResources().getString(R.string.txt_vouchersummary));
            rechargeiconarray.add(lv);


            lv = new listview_data(R.drawable.ic_reedam, getResources().getString(R.string.redeem));
            rechargeiconarray.add(lv);

            lv = new listview_data(R.drawable.ic_wallet, getResources().getString(R.string.txt_wallet_transfer));
            rechargeiconarray.add(lv);


            AdapterHomeIcon adapter1 = new AdapterHomeIcon(HomePage.this, rechargeiconarray);
            rechargemenu.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
            rechargemenu.setItemAnimator(new DefaultItemAnimator());
            rechargemenu.setAdapter(adapter1);

            //Reports menu

            mticonArray = new ArrayList<>();
            // The middle grid shares its title view with the money transfer grid above, but here
            // it holds the report entries.
            txt_mttransfer.setText("Reports");
            lv = new listview_data(R.drawable.ic_transctionstatus, getResources().getString(R.string.trnstatus));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_team, getResources().getString(R.string.lbl_memberlst));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_ledger, getResources().getString(R.string.lbl_myledger));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_wallet, getResources().getString(R.string.topuplist));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_topuprev, getResources().getString(R.string.topuprcv));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_ledger, getResources().getString(R.string.lbl_memberledger));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_discount_matrix, getResources().getString(R.string.discount_matrix));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_rechargereport, getResources().getString(R.string.topuprequestlist));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_membership__1_, getResources().getString(R.string.moutstanding));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_complainreg, getResources().getString(R.string.txt_complaint));
            mticonArray.add(lv);

            lv = new listview_data(R.drawable.ic_complainsts, getResources().getString(R.string.txt_complaint_status));
            mticonArray.add(lv);



            AdapterHomeIcon mtadapter = new AdapterHomeIcon(HomePage.this, mticonArray);
            rv_mt.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
            rv_mt.setItemAnimator(new DefaultItemAnimator());
            rv_mt.setAdapter(mtadapter);
        }
    }

    /**
     * Refreshes the balance views only when the broadcast's isBal extra is true; it defaults to
     * false when the extra is missing.
     */
    private BroadcastReceiver update_broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isBal = intent.getBooleanExtra("isBal", false);
            if (isBal) {
                setHomemainBal();
            }
        }
    };

    /**
     * Reads the balance from ResponseString. When getDMR() is 2, the string is split on "|" into
     * the main and DMR parts, so "1500.00 | 200.50" shows "1500.00" and "200.50" after trimming.
     * Without a "|" both amounts are hidden. Any other DMR value hides the DMR layout and shows
     * the whole string as the main balance.
     */
    public void setHomemainBal() {
        try {
            bal = ResponseString.getBal();
            if (ResponseString.getDMR() == 2) {
                if (bal.contains("|")) {
                    lineardmrwallet.setVisibility(View.VISIBLE);
                    mainbaltxt.setVisibility(View.VISIBLE);
                    dmrbaltext.setVisibility(View.VISIBLE);
                    // split drops trailing empty strings, so "100|" gives one element. Reading
                    // bal1[1] then throws, and the catch leaves the views as they were after the
                    // visibility changes.
                    String[] bal1 = bal.split("\\|");
                    String mbal = bal1[0];
                    String dbal = bal1[1];
                    mainbaltxt.setText(mbal.trim());
                    dmrbaltext.setText(dbal.trim());
                    outstandingtext.setText(ResponseString.getOutstanding());
                } else {
                    mainbaltxt.setVisibility(View.GONE);
                    dmrbaltext.setVisibility(View.GONE);
                }
            } else {
                lineardmrwallet.setVisibility(View.GONE);
                mainbaltxt.setText(ResponseString.getBal());
                outstandingtext.setText(ResponseString.getOutstanding());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears both one-time load flags before asking to exit, so a later home screen skips
        // those loads; confirming calls logout.
        required = required1 = false;
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        logout(HomePage.this);
                    }
                }).create().show();
    }

    /**
     * Supplies a fixed set of six remote banner images to the slider. Each slide uses the same
     * drawable as placeholder and as error image.
     */
    public class MainSliderAdapter extends SliderAdapter {

        @Override
        public int getItemCount() {
            // Must match the cases below: a position outside 0 to 5 would bind no image.
            return 6;
        }

        @Override
        public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {


            switch (position) {

                case 0:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/Admin/Images/Front/slider/1/011.jpg",R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 1:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/Admin/Images/Front/slider/1/012.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 2:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/admin/Images/Front/slider/1/013.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 3:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/admin/Images/Front/slider/1/014.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 4:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/admin/Images/Front/slider/1/015.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;
                case 5:
                    imageSlideViewHolder.bindImageSlide("https://www.sampleportal.example/Admin/Images/Front/slider/1/016.jpg", R.drawable.imagenotavailable, R.drawable.imagenotavailable);
                    break;

            }

        }

    }

    /**
     * Builds a bottom sheet with seven account actions in a four-column grid (4 + 3) and shows it.
     * The adapter can close it through dismiss_dialog.
     */
    public void getmoreapp() {
        // The list is created here and again below; only the second instance is filled and given
        // to the adapter.
        settingsarray = new ArrayList<>();
        dialog_moreapp = new BottomSheetDialog(this);
        dialog_moreapp.setContentView(R.layout.bottom_sheet);
        dialog_moreapp.setCancelable(true);
        RecyclerView rv_settings = dialog_moreapp.findViewById(R.id.home_recycler_view);

        settingsarray = new ArrayList<>();

        lv = new listview_data(R.drawable.ic_change_pwd, getResources().getString(R.string.changepassword));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_user, getResources().getString(R.string.mydetails));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_kyc_black, getResources().getString(R.string.kyc_upload));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_refresh, getResources().getString(R.string.refresh));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_agenda, getResources().getString(R.string.contactus));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_topup, getResources().getString(R.string.topuprequest));
        settingsarray.add(lv);

        lv = new listview_data(R.drawable.ic_logout, getResources().getString(R.string.btn_logout));
        settingsarray.add(lv);

        AdapterHomeIcon settingsadapter = new AdapterHomeIcon(HomePage.this, settingsarray);
        rv_settings.setLayoutManager(new GridLayoutManager(HomePage.this, 4));
        rv_settings.setItemAnimator(new DefaultItemAnimator());
        rv_settings.setAdapter(settingsadapter);
        dialog_moreapp.show();

    }

    /**
     * Only forwards to super, so granting permission here does not start a location read.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void selectCall(int call) {

        if (!(ResponseString.getLongitude().isEmpty() && ResponseString.getLatitude().isEmpty() && ResponseString.getAccuracy().isEmpty())) {
            colorcode = getResources().getColor(R.color.statusBarColor);
            GetAccesKey();


        } else {
            // Replaces the field with just the two location permissions; the larger list in
            // onCreate is a local variable, not this field.
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            } else {
                getLocation();

            }
        }
    }

    //Generate access key
    private void GetAccesKey() {
        try {
            if (BasePage.isInternetConnected(this)) {
                BasePage.showProgressDialog(this);
                // Collapses double hyphens in the device key, for example "ab--cd" becomes
                // "ab-cd". Replacement does not overlap, so "a---b" becomes "a--b".
                String notifykey = ResponseString.getNotifyKey().replace("--", "-");
                String mreq = "<MRREQ><REQTYPE>NWGAK</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><DID>" + notifykey + "</DID></MRREQ>";
                String finalrequest = soapRequestdata(mreq, "NWLA_GetAccessKey");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(finalrequest.getBytes())
                        .setTag("NWLA_GetAccessKey")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {
                                // An empty response closes the progress dialog and shows
                                // common_error.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        // The JSON is cut from the first "{" to the last "}" so
                                        // that the SOAP envelope around it is dropped. If there is
                                        // no "{", indexOf gives -1, substring throws, and the
                                        // catch shows common_error.
                                        int start = response.indexOf("{");
                                        int end = response.lastIndexOf("}");
                                        String jsonstr = response.substring(start, end + 1);
                                        JSONObject jso = new JSONObject(jsonstr);
                                        JSONObject jsn = jso.getJSONObject("MRRESP");
                                        // A missing MRRESP or STCODE key makes getJSONObject or
                                        // getInt throw, which ends in the common_error toast.
                                        int stcode = jsn.getInt("STCODE");
                                        if (stcode == 0) {
                                            jsn.getString("STMSG");
                                            sessionid = jsn.getString("SESSIONID");
                                            accesskey = jsn.getString("ACCESSKEY");
                                            accesstimeout = jsn.getString("ACCESSTO");
                                            // colorcode is set in selectCall just before this
                                            // request is made, so on that path it is already
                                            // non-null here.
                                            if (sessionid != null && accesskey!=null && accesstimeout!=null && colorcode!=null) {
                                                // NPHomePage receives the session, the access key,
                                                // the stored location strings and the NP URL. Its
                                                // result returns to onActivityResult under
                                                // Constants.nps_result_code.
                                                Intent intent = new Intent(HomePage.this, NPHomePage.class);
                                                intent.putExtra("sesionkey",sessionid);
                                                intent.putExtra("app_name",getResources().getString(R.string.app_name));
                                                intent.putExtra("accesskey",accesskey);
                                                intent.putExtra("Latitude",ResponseString.getLatitude());
                                                intent.putExtra("Longitude",ResponseString.getLongitude());
                                                intent.putExtra("Accuracy",ResponseString.getAccuracy());
                                                intent.putExtra("URL",CommonSettingGeSe.getNPURL());
                                                intent.putExtra("Colour","#6f225c");
                                                startActivityForResult(intent, Constants.nps_result_code);
                                            } else {
                                                BasePage.toastValidationMessage(HomePage.this, "Empty Response", R.drawable.error);
                                            }
                                        } else {
                                            // A non-zero status shows the server's STMSG text as
                                            // an error toast.
                                            String msgnpi = jsn.getString("STMSG");
                                            BasePage.toastValidationMessage(HomePage.this, msgnpi, R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                } else {
                                    BasePage.closeProgressDialog();
                                    BasePage.toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // An error code of 0 means no HTTP response was received, so only
                                // the detail is logged; otherwise the code and body are logged
                                // too. Both paths close the dialog and show common_error.
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());

                                } else {
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                }
                                BasePage.closeProgressDialog();
                                BasePage.toastValidationMessage(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the msg extra that NPHomePage returns, but only for that request code, RESULT_OK
        // and non-null data.
        if (requestCode == Constants.nps_result_code) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    BasePage.toastValidationMessage(this, data.getStringExtra("msg"), R.drawable.error);
                }
            }
        }
    }

    @Override
    public void dismiss_dialog() {
        // dialog_moreapp is null until getmoreapp has run at least once, so this assumes the sheet
        // was opened.
        dialog_moreapp.dismiss();
    }

    @Override
    public void onClearControl() {
    }

    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Requested update thresholds: 10 metres of movement and 60,000 milliseconds, that is, one
     * minute.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    Location location;
    double latitude;
    double longitude;
    double accuracy;
    /**
     * Set from the access key response in GetAccesKey and then passed to NPHomePage.
     */
    String sessionid, accesskey, accesstimeout;
    Integer colorcode;
    String[] PERMISSIONS;

    /**
     * Checks which providers are on. With GPS off it only shows the settings dialog and requests
     * nothing, even if network location is on. With GPS on it first tries the network provider if
     * enabled, then tries GPS only when no location has been found yet. Each last-known fix is
     * written into ResponseString for selectCall. Exceptions, including a missing permission, are
     * printed, and the method returns the current location field, possibly null.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) this
                    .getSystemService(Context.LOCATION_SERVICE);

            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled) {
                showSettingsAlert();
            } else {
                this.canGetLocation = true;

                // Registers this activity for network updates and then takes the cached last-known
                // fix, which may be null until a first update arrives.
                if (isNetworkEnabled) {

                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {

                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            accuracy = location.getAccuracy();
                            ResponseString.setLongitude(String.valueOf(longitude));
                            ResponseString.setLatitude(String.valueOf(latitude));
                            ResponseString.setAccuracy(String.valueOf(accuracy));
                        }
                    }
                }

                if (isGPSEnabled) {
                    // Skipped when the network provider already gave a fix, so GPS updates are
                    // requested only as a fallback.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                accuracy = location.getAccuracy();
                                ResponseString.setLongitude(String.valueOf(longitude));
                                ResponseString.setLatitude(String.valueOf(latitude));
                                ResponseString.setAccuracy(String.valueOf(accuracy));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Stops the location updates and lets go of the ticker view, which BaseActivity reaches
     * statically, unless a newer home screen has taken it.
     */
    @Override
    protected void onDestroy() {
        stopUsingGPS();
        if (textViewMarqToLeft == findViewById(R.id.home_foter)) {
            textViewMarqToLeft = null;
        }
        super.onDestroy();
    }

    /**
     * Unregisters this activity from every provider it was registered with; this is safe to call
     * even when getLocation never set up the manager.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(HomePage.this);
        }
    }

    /**
     * Refreshes from the cached location when there is one; otherwise returns the last value
     * stored, which is 0.0 if no fix has arrived.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }

        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Offers to open the system location settings. Returning from settings does not call
     * getLocation again by itself.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(HomePage.this);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                HomePage.this.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }


    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        ResponseString.setLatitude(String.valueOf(latitude));
        ResponseString.setLongitude(String.valueOf(longitude));
        ResponseString.setAccuracy(String.valueOf(accuracy));
    }

    @Override
    public void onLocationChanged(List<Location> locations) {
        // The interface default passes each location in the batch to the single-location callback
        // above, so batched updates reach ResponseString too.
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

}

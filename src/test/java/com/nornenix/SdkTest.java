/*
 * Checks the SDK screens against the local server: the session, colour and rights kept by
 * NPHomePage, the micro ATM form and the encrypted request and answer exchanged with the reader
 * activity, the closing of the progress wait on every answer including an empty one, the profile
 * form and its lock once KYC is approved, the report list, a refused session and a network
 * failure. Most tests enter the SDK first with enterSdk. Encrypted payloads are checked by
 * decrypting them with FinoMATM's keys through the same AES_BC helper. awaitMessage dismisses each
 * message it reads, so each test reads the messages in the order they appear.
 */
package com.nornenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.finopaytech.finosdk.activity.MainTransactionActivity;
import com.finopaytech.finosdk.encryption.AES_BC;
import com.ixrinix.ServerTest;
import com.nornenix.BeansLib.HomepageGeSe;
import com.nornenix.BeansLib.ResponseString;
import com.nornenix.interface_.WebCallback;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public class SdkTest extends ServerTest {

    @Test
    public void sdkHomeKeepsTheSessionFetchesRightsAndOpensItsScreens() {
        NPHomePage home = enterSdk("9000000002", "2222");
        // The URL, colour and rights handed over from the app are kept in SDK-wide static fields.
        assertEquals(server.sdkUrl(), ResponseString.getNpurl());
        assertEquals("#6f225c", ResponseString.npcolour);
        assertArrayEquals(new String[]{"911", "912", "913", "919"}, ResponseString.getNPRights());
        ListView screens = home.findViewById(R.id.np_home_list);
        // These rights give three home entries; item 1 opens the profile editor.
        assertEquals(3, screens.getAdapter().getCount());
        shadowOf(screens).performItemClick(1);
        awaitStarted(home, NPEditeProfile.class);

        String session = ResponseString.getNpsesionkey();
        // Reopening NPHomePage with backpage set to home is expected to keep the current session
        // key rather than start a new session.
        Robolectric.buildActivity(NPHomePage.class, new Intent().putExtra("backpage", "home")).setup();
        assertEquals(session, ResponseString.getNpsesionkey());
    }

    /**
     * Checks the rb_cw type, enters the amount, proceeds, confirms the dialog and returns the
     * intent that starts the reader's transaction screen.
     */
    private static Intent confirm(FinoMATM atm, String amount) {
        ((RadioButton) atm.findViewById(R.id.rb_cw)).setChecked(true);
        ((EditText) atm.findViewById(R.id.npet_amount)).setText(amount);
        atm.findViewById(R.id.npbtn_proceed).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitStarted(atm, MainTransactionActivity.class);
    }

    @Test
    public void microAtmChecksTheFormAndShowsTheReadersTransaction() throws Exception {
        enterSdk("9000000002", "2222");
        FinoMATM atm = Robolectric.buildActivity(FinoMATM.class).setup().get();
        atm.findViewById(R.id.npbtn_proceed).performClick();
        // The type is checked before the amount, and an amount of 0 is refused with the same
        // message as an empty one.
        assertEquals("Please select Transaction Type!", awaitMessage());
        ((RadioButton) atm.findViewById(R.id.rb_cw)).setChecked(true);
        atm.findViewById(R.id.npbtn_proceed).performClick();
        assertEquals(atm.getString(R.string.nppls_amt), awaitMessage());
        ((EditText) atm.findViewById(R.id.npet_amount)).setText("0");
        atm.findViewById(R.id.npbtn_proceed).performClick();
        assertEquals(atm.getString(R.string.nppls_amt), awaitMessage());

        Intent reader = confirm(atm, "500");
        // RequestData and HeaderData are encrypted with separate keys; decrypting each with its
        // key shows the merchant, amount, service and auth key the screen sends.
        JSONObject request = new JSONObject(AES_BC.getInstance().decryptDecode(reader.getStringExtra("RequestData"), atm.getRequestKey()));
        assertEquals("MID000201", request.getString("MerchantId"));
        assertEquals("500", request.getString("Amount"));
        assertEquals("171", request.getString("SERVICEID"));
        JSONObject header = new JSONObject(AES_BC.getInstance().decryptDecode(reader.getStringExtra("HeaderData"), atm.getHeaderKey()));
        assertEquals("AK-DEMO-7F3A", header.getString("AuthKey"));

        String result = new JSONObject().put("TxnID", "TX100").put("TxnDate", "17/12/2026").put("AvailableBalance", "4500.00")
                .put("RRN", "RRN1").put("CardNumber", "XXXX1234").put("DisplayMessage", "Approved").toString();
        // The answer comes back in ClientResponse, encrypted with the request key; the screen
        // decrypts it and shows the transaction id first and the available balance later in the
        // text.
        shadowOf(atm).receiveResult(reader, Activity.RESULT_OK,
                new Intent().putExtra("ClientResponse", AES_BC.getInstance().encryptEncode(result, atm.getRequestKey())));
        String shown = awaitMessage();
        assertTrue(shown.startsWith("Transaction Id: TX100"));
        assertTrue(shown.contains("Available Amount : 4500.00"));
    }

    @Test
    public void microAtmSendsTheReadersErrorAndEmptyResults() {
        enterSdk("9000000002", "2222");
        FinoMATM atm = Robolectric.buildActivity(FinoMATM.class).setup().get();
        Intent reader = confirm(atm, "500");
        // Building the reader activity under Robolectric gives its own result code and intent,
        // which the screen reports as a reader-not-connected message.
        Activity device = Robolectric.buildActivity(MainTransactionActivity.class, reader).setup().get();
        shadowOf(atm).receiveResult(reader, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertEquals("Card reader not connected", awaitMessage());

        reader = confirm(atm, "200");
        // An empty ErrorDtls extra and, below, an intent with no extras both end in "Empty Data".
        shadowOf(atm).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("ErrorDtls", ""));
        assertEquals("Empty Data", awaitMessage());

        reader = confirm(atm, "300");
        shadowOf(atm).receiveResult(reader, Activity.RESULT_OK, new Intent());
        assertEquals("Empty Data", awaitMessage());

        reader = confirm(atm, "400");
        // DeviceConnectionDtls is split at the pipe into a status line and a details line.
        shadowOf(atm).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("DeviceConnectionDtls", "Connected|Reader ready"));
        assertEquals("Status : Connected\nDetails : Reader ready", awaitMessage());
    }

    private static boolean waitShowing() {
        // True while any progress dialog shown during the test is still up.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void everyAnswerClosesTheWaitAndAnEmptyOneSaysSo() throws Exception {
        enterSdk("9000000002", "2222");
        NPEditeProfile profile = Robolectric.buildActivity(NPEditeProfile.class).setup().get();
        awaitMessage();
        // A one-element array lets the anonymous callback change a counter that a lambda-captured
        // local could not.
        int[] answers = {0};
        WebCallback counted = new WebCallback() {
            @Override
            public void WebCallback(JSONObject jsonObject) {
                answers[0]++;
            }
        };
        // Two overlapping requests are sent; once both answers are counted, no progress dialog may
        // still be showing.
        profile.CommonWebservice("<REQTYPE>NPWAGAI</REQTYPE>", "NPWA_GetAgentInfo", "AppService.asmx", profile, counted);
        profile.CommonWebservice("<REQTYPE>NPWAGAI</REQTYPE>", "NPWA_GetAgentInfo", "AppService.asmx", profile, counted);
        await(() -> answers[0] == 2);
        assertFalse(waitShowing());

        // Port 0 picks a free port, and a length of -1 sends status 200 with no body, so the
        // profile's load gets an empty answer and shows nperror_occured.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        ResponseString.npurl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        Robolectric.buildActivity(NPEditeProfile.class).setup();
        assertEquals(profile.getString(R.string.nperror_occured), awaitMessage());
        assertFalse(waitShowing());
        // Stops this extra server at once; stopServer only stops the one ServerTest started.
        empty.stop(0);
    }

    private static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editProfileFillsTheFormRequiresFirmAndAddressAndUpdates() {
        enterSdk("9000000002", "2222");
        NPEditeProfile profile = Robolectric.buildActivity(NPEditeProfile.class).setup().get();
        // The profile opens with a KYC status message, then fills the form; the state spinner sits
        // at position 3.
        assertEquals("KYC pending: upload your documents", awaitMessage());
        assertEquals("Lakshmi Mobile Point", field(profile, R.id.npeditpro_fname));
        assertEquals(3, ((Spinner) profile.findViewById(R.id.sp_npState)).getSelectedItemPosition());

        ((EditText) profile.findViewById(R.id.npeditpro_fname)).setText("");
        // An empty firm name is refused first; with firm and address filled, the update goes to
        // the server and an androidx AlertDialog confirms it.
        profile.findViewById(R.id.btn_npeditpro).performClick();
        assertEquals(profile.getString(R.string.plsenterfname), awaitMessage());
        ((EditText) profile.findViewById(R.id.npeditpro_fname)).setText("Lakshmi Mobiles");
        ((EditText) profile.findViewById(R.id.npeditpro_address1)).setText("7 New Street, Demo Town");
        profile.findViewById(R.id.btn_npeditpro).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the profile and returns to NPHomePage with backpage home, the extra
        // that keeps the session.
        assertTrue(profile.isFinishing());
        assertEquals("home", awaitStarted(profile, NPHomePage.class).getStringExtra("backpage"));

        // A fresh load shows the new address, so the update reached the server.
        NPEditeProfile again = Robolectric.buildActivity(NPEditeProfile.class).setup().get();
        awaitMessage();
        assertEquals("7 New Street, Demo Town", field(again, R.id.npeditpro_address1));
    }

    @Test
    public void editProfileIsLockedOnceKycIsDone() {
        // This agent's KYC is approved, so the save and KYC buttons are gone and the address field
        // is disabled.
        enterSdk("9000000001", "1111");
        NPEditeProfile profile = Robolectric.buildActivity(NPEditeProfile.class).setup().get();
        assertEquals("KYC approved", awaitMessage());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_npeditpro).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.npbtn_kyc).getVisibility());
        assertFalse(profile.findViewById(R.id.npeditpro_address1).isEnabled());
    }

    @Test
    public void reportsListTheAgentsReportsInOrder() {
        enterSdk("9000000002", "2222");
        NPReportList reports = Robolectric.buildActivity(NPReportList.class).setup().get();
        ArrayList<String> names = new ArrayList<>();
        for (HomepageGeSe row : reports.getOtherlistArray()) {
            names.add(row.getName());
        }
        // The order matters: the list must match the server's order exactly.
        assertEquals(java.util.Arrays.asList("Utility Report", "Wallet Report", "AEPS Report", "Aadhaar Pay Report"), names);
    }

    @Test
    public void sessionRefusalEndsTheSdkScreenWithTheServersMessage() {
        // Opens NPHomePage directly with unknown keys; the server refuses the session and the
        // screen finishes with RESULT_OK and the server's text under msg.
        NPHomePage home = Robolectric.buildActivity(NPHomePage.class, new Intent().putExtra("sesionkey", "unknown")
                .putExtra("accesskey", "unknown").putExtra("URL", server.sdkUrl()).putExtra("Colour", "#6f225c")).setup().get();
        await(home::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals("Session expired, please login again", shadowOf(home).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void networkErrorShowsItsDetail() {
        enterSdk("9000000002", "2222");
        // With the server stopped, the next request can't connect, and the message shown carries
        // the connection error, which names the host.
        server.stop();
        Robolectric.buildActivity(NPEditeProfile.class).setup();
        assertTrue(awaitMessage().contains("127.0.0.1"));
    }
}

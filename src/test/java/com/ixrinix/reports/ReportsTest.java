/*
 * Checks the reports screens against the local server: the member list read from and refreshed
 * into the local member table, the member ledger's filter dialog (member suggestion, date range,
 * validation messages, a report of three rows), and the ledger report's menu and back navigation.
 * Four of the five tests first call keepMembers, because MemberList and MemberLedger read their
 * members from the local table it fills. Dialogs are reached through Robolectric's shadows, and
 * answers that arrive on network threads are awaited with ServerTest.await, which idles the main
 * looper between checks.
 */
package com.ixrinix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.AsyncLib.AsynctaskMemberList;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.Constants;
import com.allmodulelib.HelperLib.DatabaseHelper;
import com.ixrinix.BaseActivity;
import com.ixrinix.R;
import com.ixrinix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ReportsTest extends ServerTest {

    /**
     * Signs in as the distributor and keeps the two retailers under it locally, as HomePage's
     * start-up does.
     */
    private void keepMembers(int dmr) {
        // The balance string holds two amounts separated by a pipe; dmr is passed through
        // unchanged, and the tests call this with 2 or 1.
        signIn("9000000001", "1111", "3", dmr, "25000.00|5000.00");
        // Starts the member-list request by calling onPreExecute with the method name; the
        // listener is empty because the result is read back from the database below.
        new AsynctaskMemberList(RuntimeEnvironment.getApplication(), members -> { }, "FIRMNAME", "MEMBERNAME", "MOBILENO",
                "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
        // Polls until the member table holds exactly two rows; any other count fails once await's
        // ten-second deadline passes.
        await(() -> new DatabaseHelper(RuntimeEnvironment.getApplication()).getRecordList(DatabaseHelper.sqtable_MemberList).getCount() == 2);
    }

    /**
     * Returns -1 when no adapter is set yet, so a list that was never filled can't pass an
     * equality check against a real count such as 0.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void memberListShowsKeptMembersAndRefreshesTheStore() {
        keepMembers(2);
        MemberList screen = Robolectric.buildActivity(MemberList.class).setup().get();
        // Both kept members appear straight from the local table, with no network wait.
        assertEquals(2, rows(screen.findViewById(R.id.listMemberlist)));

        // Emptying the table first means the two rows found after the refresh click can only come
        // from the new server fetch.
        new DatabaseHelper(screen).deleteData(DatabaseHelper.sqtable_MemberList);
        screen.findViewById(R.id.btnReferesh).performClick();
        await(() -> screen.GetList(screen).size() == 2);
        // The name-filter overload narrows the list to one member, whose member code must be
        // RT2001.
        assertEquals("RT2001", screen.GetList(screen, "LAKSHMI").get(0).getAmcode());
    }

    /**
     * Walks the view tree depth first and collects every DatePicker in layout order; the range
     * dialog's from and to pickers are then index 0 and 1.
     */
    private static List<DatePicker> datePickers(View view, List<DatePicker> found) {
        if (view instanceof DatePicker) {
            found.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                datePickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Types into the member field and picks the first suggestion as a tap on it does.
     */
    private static void pickMember(AutoCompleteTextView member, String typed) {
        member.setText(typed);
        // Waits until the typed text narrows the suggestions to one entry, so committing position
        // 0 can only pick that entry.
        await(() -> member.getAdapter().getCount() == 1);
        // AutoCompleteTextView only acts on onCommitCompletion while its popup is showing, so the
        // drop-down is opened first.
        member.showDropDown();
        // Idling lets the popup lay out its rows before the item is committed.
        shadowOf(Looper.getMainLooper()).idle();
        member.onCommitCompletion(new CompletionInfo(0, 0, null));
    }

    @Test
    public void memberLedgerFetchesThePickedMembersWalletForTheRange() {
        keepMembers(2);
        MemberLedger ledger = Robolectric.buildActivity(MemberLedger.class).setup().get();
        // MemberLedger opens its filter as a dialog on start, so the latest dialog is that filter.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        AutoCompleteTextView member = filter.findViewById(R.id.autoCompleteTextView1);
        pickMember(member, "lak");

        filter.findViewById(R.id.setLedgerFromdate).performClick();
        // The range picker is a DialogFragment added by the click; executing pending transactions
        // makes it findable by its tag at once.
        ledger.getFragmentManager().executePendingTransactions();
        AlertDialog range = (AlertDialog) ((DialogFragment) ledger.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        List<DatePicker> pickers = datePickers(range.getWindow().getDecorView(), new ArrayList<>());
        // DatePicker months are zero-based, so month 2 appears as 3 in the field text checked
        // below.
        pickers.get(0).updateDate(2026, 2, 6);
        pickers.get(1).updateDate(2026, 2, 12);
        range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6/3/2026--12/3/2026", ((TextView) filter.findViewById(R.id.setLedgerFromdate)).getText().toString());

        // Choosing item 1 of the list dialog that follows sends the ledger request; afterwards the
        // report shows three rows and the filter is closed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        RecyclerView rows = ledger.findViewById(R.id.ledgerreport);
        await(() -> rows(rows) == 3);
        assertEquals("985.00", com.allmodulelib.AsyncLib.AsynctaskLedger.ledgerArray.get(1).getBalance());
        assertTrue(!filter.isShowing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void memberLedgerFilterIsAPhoneWideDialogWithAReadableSubmit() {
        keepMembers(2);
        Robolectric.buildActivity(MemberLedger.class).setup();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Idling gives the dialog window a laid-out, nonzero size before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View window = filter.getWindow().getDecorView();
        // Converts 280dp to pixels with the display density, so the width check holds at whatever
        // density the configuration gives.
        assertTrue(window.getWidth() >= 280 * window.getResources().getDisplayMetrics().density);
        assertReadable(filter.findViewById(R.id.btn));
    }

    @Test
    public void memberLedgerChecksTheMemberTheDatesAndTheServersAnswer() {
        // Three refusals are walked in turn: no member, a typed name that is not a suggestion,
        // then the server's refusal of the member.
        keepMembers(1);
        MemberLedger ledger = Robolectric.buildActivity(MemberLedger.class).setup().get();
        Dialog filter = ShadowDialog.getLatestDialog();
        AutoCompleteTextView member = filter.findViewById(R.id.autoCompleteTextView1);
        filter.findViewById(R.id.btn).performClick();
        assertNotNull(member.getError());

        pickMember(member, "lak");
        // Clears the error left by the first failed submit so the next assertion sees only the new
        // one.
        member.setError(null);
        member.setText("SOMEONE");
        filter.findViewById(R.id.btn).performClick();
        assertNotNull(member.getError());

        pickMember(member, "lak");
        // Signing in again as a retailer changes the requesting account, and the server answers
        // "Invalid member code" for the picked member.
        signIn("9000000003", "3333", "4", 1, "0.00");
        filter.findViewById(R.id.btn).performClick();
        assertEquals("Invalid member code", awaitMessage());

        // Calls the range callback with the end day before the start day, which the ledger refuses
        // with its invalid_date message.
        ledger.onDateSet(null, 2026, 2, 12, 2026, 2, 6);
        assertEquals(ledger.getString(R.string.invalid_date), awaitMessage());
    }

    @Test
    public void memberLedgerReportHasItsMenuAndGoesBackToTheLedger() {
        // Member type and RT level are set directly because this screen is built without a
        // sign-in.
        Constants.membertype = Constants.rtlevel = 4;
        ResponseString.setMobno("9000000002");
        MemberLedgerReport report = Robolectric.buildActivity(MemberLedgerReport.class).setup().get();
        assertNotNull(report.findViewById(R.id.listmLedger));
        Menu menu = new RoboMenu(report);
        assertTrue(report.onCreateOptionsMenu(menu));
        // Sign-out finishes the screen and leaves the stored mobile number empty.
        report.onOptionsItemSelected(menu.findItem(R.id.action_signout));
        assertTrue(report.isFinishing());
        assertEquals("", ResponseString.getMobno());

        MemberLedgerReport again = Robolectric.buildActivity(MemberLedgerReport.class).setup().get();
        again.onBackPressed();
        // Back starts MemberLedger with FLAG_ACTIVITY_CLEAR_TOP, so an existing ledger in the task
        // is brought forward instead of another being stacked.
        Intent back = awaitStarted(again, MemberLedger.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}

/*
 * Robolectric tests for the home screen, run against the server field of ServerTest. Each test
 * signs a member in, builds HomePage and checks part of it: wallets and grids, start-up fetches,
 * the ticker and notification links, the More sheet, the balance broadcast, Back, location
 * updates, and the services tile that opens the SDK. State is shared through ResponseString and
 * the local database.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.HelperLib.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.nornenix.NPHomePage;

import ss.com.bannerslider.Slider;

public class HomePageTest extends ServerTest {

    /**
     * setup() runs create, start and resume, so the screen's start-up work has begun when this
     * returns.
     */
    static HomePage startHome() {
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than laid-out children, so it works before the grid is
     * drawn.
     */
    static int tiles(android.app.Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsWalletsSliderAndRetailerGrids() {
        // The balance string "2016.20 | 240.00" must show as 2016.20 and 240.00, so the spaces
        // around the separator never reach the wallet texts.
        signIn("9000000003", "3333", "4", 2, "2016.20 | 240.00");
        ResponseString.setOutstanding("75.00");
        BaseActivity.required1 = false;
        HomePage home = startHome();

        assertEquals("2016.20", text(home, R.id.textmainwallet));
        assertEquals("240.00", text(home, R.id.textdmrwalet));
        assertEquals("75.00", text(home, R.id.textout));
        // The first slide is checked by the resource its drawable was created from.
        ImageView slide = (ImageView) ((Slider) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        assertEquals(R.drawable.imagenotavailable, shadowOf(slide.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.findViewById(R.id.home_foter).getVisibility());
        // With these sign-in values the grids hold 4, 9 and 8 tiles. The sign-in with "3" in the
        // next test gets 6 and 11, with the report layout hidden.
        assertEquals(4, tiles(home, R.id.rechargemenu));
        assertEquals(9, tiles(home, R.id.mtmenu));
        assertEquals(8, tiles(home, R.id.reportmenu));
    }

    @Test
    public void startUpFetchesNewsStatesMembersAndVersion() {
        signIn("9000000001", "1111", "3", 2, "25000.00|5000.00");
        HomePage home = startHome();

        assertEquals(6, tiles(home, R.id.rechargemenu));
        assertEquals(11, tiles(home, R.id.mtmenu));
        assertEquals(View.GONE, home.findViewById(R.id.layout_report).getVisibility());
        // The footer and GetList are polled because they fill in after the screen has started.
        assertTrue(awaitMessage().contains("30"));
        await(() -> home.findViewById(R.id.home_foter).getVisibility() == View.VISIBLE && home.GetList(home).size() == 2);
        assertTrue(text(home, R.id.home_foter).contains("Micro ATM cash withdrawal is now available"));
        // States fetched at start-up are stored in the database: six rows for this server.
        assertEquals(6, new DatabaseHelper(home).getRecordList(DatabaseHelper.sqtable_StateList).getCount());
    }

    @Test
    public void retailerStartUpKeepsOperators() {
        signIn("9000000002", "2222", "4", 1, "6908.47");
        HomePage home = startHome();

        // The operator table fills in after start-up, so the test polls until it has five rows.
        await(() -> new DatabaseHelper(home).getRecordList(DatabaseHelper.sqtable_OperatorList).getCount() == 5);
        assertTrue(awaitMessage().contains("30"));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not yet laid out. That is why
     * the sheet test idles the main looper before tapping.
     */
    static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tickerTapOpensNewsOrShowsTheRefusal() {
        signIn("9000000002", "2222", "4", 1, "6908.47");
        BaseActivity.required1 = false;
        HomePage home = startHome();
        // Tapping the ticker finishes HomePage and starts NewsTickerActivity, whose Back starts
        // HomePage again.
        home.findViewById(R.id.home_foter).performClick();
        Intent news = awaitStarted(home, NewsTickerActivity.class);
        assertTrue(home.isFinishing());
        NewsTickerActivity screen = Robolectric.buildActivity(NewsTickerActivity.class, news).setup().get();
        assertTrue(text(screen, R.id.txt_news).startsWith("Welcome to the demo recharge portal"));

        // A wrong stored password makes the same tap show the server's refusal instead of opening
        // the screen.
        ResponseString.setSmspwd("wrong");
        HomePage again = startHome();
        again.findViewById(R.id.home_foter).performClick();
        assertEquals("Invalid mobile number or password", awaitMessage());
    }

    @Test
    public void notificationLinkListsTheMembersNotifications() {
        signIn("9000000002", "2222", "4", 1, "6908.47");
        BaseActivity.required1 = false;
        HomePage home = startHome();
        home.findViewById(R.id.txt_dtnotification).performClick();
        NotificationList list = Robolectric.buildActivity(NotificationList.class, awaitStarted(home, NotificationList.class)).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.list_notification);
        await(() -> rows.getAdapter() != null);
        // The answer splits into two lines, one row each, as NotificationList does with \n.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(0).toString().contains("KYC is pending"));
    }

    @Test
    public void moreSheetRefreshesTheBalanceAndLogsOut() {
        signIn("9000000001", "1111", "3", 2, "1.00|2.00");
        BaseActivity.required = false;
        HomePage home = startHome();
        home.findViewById(R.id.more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView tiles = sheet.findViewById(R.id.home_recycler_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(7, tiles.getAdapter().getItemCount());
        // Position 3 is the refresh tile. The tap closes the sheet, and the wallets then show the
        // server's balance rather than the signed-in 1.00|2.00, delivered by the home_bal_update
        // broadcast.
        tap(tiles, 3);
        assertTrue(!sheet.isShowing());
        await(() -> text(home, R.id.textmainwallet).equals("25000.00"));
        assertEquals("5000.00", text(home, R.id.textdmrwalet));

        home.findViewById(R.id.more).performClick();
        tiles = ShadowDialog.getLatestDialog().findViewById(R.id.home_recycler_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 6 logs out: HomePage finishes and the stored mobile number is cleared.
        tap(tiles, 6);
        assertTrue(home.isFinishing());
        assertEquals("", ResponseString.getMobno());
    }

    @Test
    public void balanceBroadcastRefreshesOnlyWithIsBal() {
        signIn("9000000002", "2222", "4", 1, "100.00");
        BaseActivity.required1 = false;
        HomePage home = startHome();
        ResponseString.setBal("250.00");
        // Without isBal, the wallet stays at 100.00 although ResponseString already holds 250.00.
        // Only the flagged broadcast shows 250.00.
        home.sendBroadcast(new Intent("home_bal_update").setPackage(home.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("100.00", text(home, R.id.textmainwallet));
        home.sendBroadcast(new Intent("home_bal_update").setPackage(home.getPackageName()).putExtra("isBal", true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("250.00", text(home, R.id.textmainwallet));
    }

    @Test
    public void backAsksAndYesLogsOut() {
        signIn("9000000002", "2222", "4", 1, "100.00");
        BaseActivity.required1 = false;
        HomePage home = startHome();
        home.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's positive button logs out: it finishes the screen and clears the
        // stored mobile number and password.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals("", ResponseString.getMobno());
        assertEquals("", ResponseString.getSmspwd());
    }

    @Test
    public void homeFollowsTheLocationUntilItCloses() {
        signIn("9000000002", "2222", "4", 1, "100.00");
        BaseActivity.required1 = false;
        // Permissions and the GPS provider are set before setup. A simulated fix at 17.38, 78.48
        // must then reach ResponseString as the latitude text "17.38", and destroying the screen
        // must leave no location listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.38);
        here.setLongitude(78.48);
        shadowOf(locations).simulateLocation(here);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("17.38", ResponseString.getLatitude());

        home.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void servicesOpensTheSdkWithTheSessionOrShowsTheRefusal() {
        signIn("9000000002", "2222", "4", 1, "100.00");
        BaseActivity.required1 = false;
        HomePage home = startHome();
        RecyclerView grid = home.findViewById(R.id.mtmenu);
        // Position 8 of mtmenu is the services tile. With no stored location, it requests two
        // permissions, fine location first, instead of opening the SDK.
        tap(grid, 8);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertEquals(2, asked.length);

        ResponseString.setLatitude("17.38");
        ResponseString.setLongitude("78.48");
        tap(grid, 8);
        // Once a location is stored, the tap starts NPHomePage with the extras that NPHomePage
        // reads: a non-empty sesionkey, the test server's SDK URL and the latitude.
        Intent sdk = awaitStarted(home, NPHomePage.class);
        assertTrue(!sdk.getStringExtra("sesionkey").isEmpty());
        assertEquals(server.sdkUrl(), sdk.getStringExtra("URL"));
        assertEquals("17.38", sdk.getStringExtra("Latitude"));
        // A result carrying msg back from the SDK is shown as a message on the home screen.
        shadowOf(home).receiveResult(sdk, android.app.Activity.RESULT_OK, new Intent().putExtra("msg", "Session expired, please login again"));
        assertEquals("Session expired, please login again", awaitMessage());

        ResponseString.setSmspwd("wrong");
        tap(grid, 8);
        assertEquals("Invalid mobile number or password", awaitMessage());
    }
}

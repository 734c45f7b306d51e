package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.HelperLib.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import ss.com.bannerslider.Slider;

public class HomePageTest extends ServerTest {

    static HomePage startHome() {
        return Robolectric.buildActivity(HomePage.class).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int tiles(android.app.Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsWalletsSliderAndRetailerGrids() {
        signIn("9000000003", "3333", "4", 2, "2016.20 | 240.00");
        ResponseString.setOutstanding("75.00");
        BaseActivity.required1 = false;
        HomePage home = startHome();

        assertEquals("2016.20", text(home, R.id.textmainwallet));
        assertEquals("240.00", text(home, R.id.textdmrwalet));
        assertEquals("75.00", text(home, R.id.textout));
        ImageView slide = (ImageView) ((Slider) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        assertEquals(R.drawable.imagenotavailable, shadowOf(slide.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.findViewById(R.id.home_foter).getVisibility());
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
        assertTrue(awaitMessage().contains("30"));
        await(() -> home.findViewById(R.id.home_foter).getVisibility() == View.VISIBLE && home.GetList(home).size() == 2);
        assertTrue(text(home, R.id.home_foter).contains("Micro ATM cash withdrawal is now available"));
        assertEquals(6, new DatabaseHelper(home).getRecordList(DatabaseHelper.sqtable_StateList).getCount());
    }

    @Test
    public void retailerStartUpKeepsOperators() {
        signIn("9000000002", "2222", "4", 1, "6908.47");
        HomePage home = startHome();

        await(() -> new DatabaseHelper(home).getRecordList(DatabaseHelper.sqtable_OperatorList).getCount() == 5);
        assertTrue(awaitMessage().contains("30"));
    }
}

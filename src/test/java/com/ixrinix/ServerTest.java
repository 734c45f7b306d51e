package com.ixrinix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.core.graphics.ColorUtils;

import com.allmodulelib.BeansLib.CommonSettingGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.Constants;
import com.nornenix.NPHomePage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests: a fresh server stand-in per test with both URL settings pointed at it, and
 * the app's shared state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        CommonSettingGeSe.setURL(server.appUrl());
        CommonSettingGeSe.setNPURL(server.sdkUrl());
        ResponseString.clear();
        BaseActivity.newsInfo = "";
        BaseActivity.required = BaseActivity.required1 = true;
        Constants.membertype = Constants.rtlevel = 0;
        com.nornenix.BeansLib.ResponseString.npRights = new String[0];
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Leaves what a sign-in of this member would; the RT level is 4.
     */
    public static void signIn(String mobile, String password, String memberType, int dmr, String balance) {
        ResponseString.setMobno(mobile);
        ResponseString.setSmspwd(password);
        ResponseString.setMemberType(memberType);
        ResponseString.setRTLevel("4");
        ResponseString.setDMR(dmr);
        ResponseString.setBal(balance);
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from OkHttp's threads.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for a message dialog (of the app or the SDK) and returns its text, closing it.
     */
    public static String awaitMessage() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        return message;
    }

    /**
     * Waits for the activity to start the screen, passing over what it started before it.
     */
    public static Intent awaitStarted(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        await(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    /**
     * Fails unless the button's text stands out from its enabled background as much as normal
     * text should (4.5:1).
     */
    public static void assertReadable(Button button) {
        int background = button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
        assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), background) >= 4.5);
    }

    /**
     * Enters the SDK as a user does: the member's Services tile on the home screen, with a
     * location known, opens NPHomePage, which fetches the agent's rights.
     */
    public static NPHomePage enterSdk(String mobile, String password) {
        signIn(mobile, password, "4", 1, "0.00");
        ResponseString.setLatitude("17.38");
        ResponseString.setLongitude("78.48");
        BaseActivity.required1 = false;
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.selectCall(0);
        Intent sdk = awaitStarted(home, NPHomePage.class);
        NPHomePage page = Robolectric.buildActivity(NPHomePage.class, sdk).setup().get();
        await(() -> com.nornenix.BeansLib.ResponseString.getNPRights().length > 0);
        return page;
    }
}

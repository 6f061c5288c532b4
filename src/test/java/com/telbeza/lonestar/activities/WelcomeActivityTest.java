package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.service.TitleManagerService;

import host.StandInServer;
import host.StartApp;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storage.StorageUtils;

/** The welcome screen of a new user: the entitlement loading, then sign in, subscribe, restore and skip. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule public final StandInServer server = new StandInServer();

    @Before
    public void onlineWithTitleService() {
        StartApp.online();
        Application app = RuntimeEnvironment.getApplication();
        // Binding to TitleManagerService returns the binder of a real service instance, so the
        // entitlement loading runs against it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TitleManagerService.class),
                Robolectric.setupService(TitleManagerService.class).onBind(null));
    }

    /** Starts the screen and waits for its entitlement loading to end. */
    private static WelcomeActivity loaded() throws Exception {
        // The buttons stay disabled while entitlements load. This polls every 50 ms for up to 10
        // seconds until sign-in is enabled. The subscribe and restore buttons must then be enabled
        // too.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 10000;
                !activity.findViewById(R.id.btn_sign_in).isEnabled() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.findViewById(R.id.btn_subscription).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_restore_purchase).isEnabled());
        return activity;
    }

    private static String next(WelcomeActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserSignsInSubscribesOrSkips() throws Exception {
        WelcomeActivity activity = loaded();
        assertEquals(LoginActivity.class.getName(), next(activity, R.id.btn_sign_in));
        assertEquals(PurchaseOptionsActivity.class.getName(), next(activity, R.id.btn_subscription));
        // Skip goes home and closes the welcome screen.
        assertEquals(HomeActivity.class.getName(), next(activity, R.id.btn_skip));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() throws Exception {
        WelcomeActivity activity = loaded();
        activity.findViewById(R.id.btn_restore_purchase).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.restore_unsuccess_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Restoring with nothing bought shows the message and starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedEntitlementLoadingEnablesTheButtonsAgain() throws Exception {
        // The manifest cannot be written where it goes: the download fails.
        Application app = RuntimeEnvironment.getApplication();
        // The download cannot write the manifest over this directory. loaded() then checks that
        // the buttons are enabled after the failure.
        assertTrue(new File(StorageUtils.getRootDir(app), app.getString(R.string.product_key_name) + ".manifest/x").mkdirs());
        loaded();
    }
}

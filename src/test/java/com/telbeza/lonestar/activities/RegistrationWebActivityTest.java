package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;

import host.StandInServer;
import host.StartApp;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The web registration page and its JavaScript bridge, called as the page calls it (off the UI thread). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationWebActivityTest {

    /**
     * Pages load from this server: the first URL must start with server.url().
     */
    @Rule public final StandInServer server = new StandInServer();

    @Before
    public void online() {
        StartApp.online();
    }

    /**
     * The isFromSplash extra decides whether the skip button shows and whether login starts home
     * or returns a result.
     */
    private static RegistrationWebActivity start(boolean fromSplash) {
        return Robolectric.buildActivity(RegistrationWebActivity.class,
                new Intent().putExtra("isFromSplash", fromSplash)).setup().get();
    }

    /** Runs a call of the page on the JavaBridge thread as the WebView does. */
    private static void page(RegistrationWebActivity activity, java.util.function.Consumer<RegistrationWebActivity.NativeBridge> call)
            throws Exception {
        WebView web = activity.findViewById(R.id.registration_webview);
        RegistrationWebActivity.NativeBridge bridge =
                (RegistrationWebActivity.NativeBridge) shadowOf(web).getJavascriptInterface("nativeBridge");
        // The call runs on its own thread, like the WebView's JavaBridge thread, and is joined.
        // The main looper is then idled so that UI work the bridge posts has run before the
        // asserts.
        Thread thread = new Thread(() -> call.accept(bridge));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserLogsInOnThePageAndGoesHome() throws Exception {
        RegistrationWebActivity activity = start(true);
        View skip = activity.findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Tapping login on the page hides the skip button.
        page(activity, bridge -> bridge.loginButtonTapped());
        assertEquals(View.GONE, skip.getVisibility());

        page(activity, bridge -> bridge.accountCreated("Reader@Example.com"));
        page(activity, bridge -> bridge.loggedIn("1042", "Reader@Example.com"));
        Intent home = null;
        // Home is not started within the bridge call, so this polls every 50 ms for up to 10
        // seconds. A timeout leaves home null and fails below.
        for (long end = System.currentTimeMillis() + 10000; home == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("link", home.getStringExtra("account_link_action"));
        assertTrue(activity.isFinishing());
        assertTrue(AppPrefs.isAccountLinked() && AppPrefs.isEulaShown());
        assertEquals("1042", AppPrefs.getAccountCustomerId());
        assertEquals("reader@example.com", AppPrefs.getAccountUsername());
    }

    @Test
    public void signInFromTheAppReturnsTheLinkAndAnEmptyLoginIsIgnored() throws Exception {
        RegistrationWebActivity activity = start(false);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        // An empty customer id is ignored, so the screen stays open.
        page(activity, bridge -> bridge.loggedIn("", "reader@example.com"));
        assertFalse(activity.isFinishing());

        page(activity, bridge -> bridge.loggedIn("1042", "reader@example.com"));
        assertTrue(activity.isFinishing());
        // Opened from the app, login hands the link back as result code 7 and starts no screen.
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("link", shadowOf(activity).getResultIntent().getStringExtra("account_link_action"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipAsksFirstThenGoesHome() {
        RegistrationWebActivity activity = start(true);
        WebView web = activity.findViewById(R.id.registration_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/myaccount.publisher.example/welcome?"));

        activity.findViewById(R.id.btn_skip).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.label_skip), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Register", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Register loads the registration page in place and hides skip.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/myaccount.publisher.example/registration?"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());
        assertFalse(activity.isFinishing());

        activity = start(true);
        activity.findViewById(R.id.btn_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Skipping does not link an account.
        assertFalse(AppPrefs.isAccountLinked());
    }

    @Test
    public void loginFromSplashGoesHomeWhenTheManifestCannotBeSaved() throws Exception {
        File filesDir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        // A directory at the manifest's path makes saving the manifest fail. Login from the splash
        // must still go home.
        assertTrue(new File(filesDir, "cardiacicd.manifest/in-use").mkdirs()); // a folder where the manifest goes
        RegistrationWebActivity activity = start(true);
        page(activity, bridge -> bridge.loggedIn("1042", "reader@example.com"));
        Intent home = null;
        // Polls every 50 ms for up to 10 seconds, as above.
        for (long end = System.currentTimeMillis() + 10000; home == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

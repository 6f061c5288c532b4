package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;

import host.StandInServer;
import host.StartApp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Email sign-in, password reset, registration and contact support from the login screen. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, where Retrofit first looks at the VM after the test has made it a device's (see @Before).
@Config(instrumentedPackages = "retrofit2")
public class LoginActivityTest {

    @Rule public final StandInServer server = new StandInServer();
    private ActivityController<LoginActivity> screen;
    private LoginActivity activity;
    private String vmName;

    @Before
    public void start() throws Exception {
        vmName = System.setProperty("java.vm.name", "Dalvik"); // a device's VM: Retrofit answers on the main thread
        StartApp.online();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void close() {
        // The screen is run down to destroy before the VM name is restored, so this happens while
        // the VM name still reads as a device's.
        screen.pause().stop().destroy();
        // Puts back the VM name saved in start(), because setProperty returned the previous value
        // there.
        System.setProperty("java.vm.name", vmName);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls for up to 10 s in 50 ms steps, about 200 rounds, idling the main looper each time
        // so replies posted there are handled.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void emailSignInLinksTheAccount() throws Exception {
        activity.findViewById(R.id.btn_login_loginpage).performClick();
        assertNotNull(field(R.id.txt_login_email).getError());
        assertNotNull(field(R.id.txt_login_password).getError());
        // No progress dialog, so invalid input sends no request.
        assertNull("no request", ShadowDialog.getLatestDialog());

        // Mixed case on purpose: the stored username is lower case.
        field(R.id.txt_login_email).setText("Reader@Example.com");
        field(R.id.txt_login_password).setText("secret");
        activity.findViewById(R.id.btn_login_loginpage).performClick();
        // The request goes to the server on another thread, so finishing has to be waited for.
        waitFor(activity::isFinishing);
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("link", shadowOf(activity).getResultIntent().getStringExtra("account_link_action"));
        assertTrue(AppPrefs.isAccountLinked());
        assertEquals("1001", AppPrefs.getAccountCustomerId());
        assertEquals("reader@example.com", AppPrefs.getAccountUsername());
    }

    @Test
    public void passwordResetSaysWhereTheLinkWent() throws Exception {
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertNotNull(field(R.id.txt_login_email).getError());
        assertNull("no request", ShadowDialog.getLatestDialog());

        field(R.id.txt_login_email).setText("reader@example.com");
        activity.findViewById(R.id.btn_reset_password).performClick();
        // The progress dialog is captured so that the wait ends when a different dialog becomes
        // the latest.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message repeats the address that was entered.
        assertEquals("A link to reset the password was sent to reader@example.com.", message.getText().toString());
    }

    @Test
    public void registrationFromLoginReturnsItsLink() {
        activity.findViewById(R.id.btn_register_loginpage).performClick();
        Intent register = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegistrationVoucher.class.getName(), register.getComponent().getClassName());

        // The registration page redirects to the publisher's page with the new account in the URL.
        RegistrationVoucher registration = Robolectric.buildActivity(RegistrationVoucher.class, register).setup().get();
        android.webkit.WebView web = registration.findViewById(R.id.registration_webview);
        // Only the start is checked; the query string after "?" is not.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/myaccount.example/registration?"));
        // False means the WebView loads this page itself.
        assertFalse("the page's next step loads in place", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/myaccount.example/registration/details"));
        assertFalse(registration.isFinishing());
        // The customer id in the fragment's c, 1077, is what gets stored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.telbeza.example/done#c=1077&u=new@example.com");
        assertTrue(registration.isFinishing());
        assertEquals("1077", AppPrefs.getAccountCustomerId());
        assertEquals(7, shadowOf(registration).getResultCode());

        // The registration's result is handed back to the login screen as if it had returned.
        shadowOf(activity).receiveResult(register, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(7, shadowOf(activity).getResultCode());
        assertEquals("link", shadowOf(activity).getResultIntent().getStringExtra("account_link_action"));
    }

    @Test
    public void contactSupportOpensAMailToTheDesk() {
        activity.findViewById(R.id.btn_contact_support).performClick();
        Intent support = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ContactSupportActivity.class, support).setup().get();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject is the support header, " - ", then the app name.
        assertEquals(activity.getString(R.string.header_contact_support) + " - " + activity.getString(R.string.app_name),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Customer: anonymous"));
        // The support screen finishes right after starting the chooser.
        assertTrue(screen.isFinishing());
    }
}

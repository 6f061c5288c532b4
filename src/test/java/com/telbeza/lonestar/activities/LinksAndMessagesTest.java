package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import app.lists.AppPrefs;
import app.lists.MessageKeys;
import app.lists.NotificationDispatcher;
import app.notes.InAppNotificationDialog;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.analytics.LonestarFirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** Account link state, deep links, push messages and the voucher splash. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LinksAndMessagesTest.HostTaskStack.class, LinksAndMessagesTest.HostActivityManager.class})
public class LinksAndMessagesTest {

    /** The host's part of TaskStackBuilder (Robolectric starts no task stack): keeps the top intent started. */
    @Implements(TaskStackBuilder.class)
    public static class HostTaskStack {
        /**
         * Static so the test can read it after the shadow is gone; it keeps its value between
         * links, so a check for "nothing started" needs it cleared first.
         */
        static Intent started;
        @RealObject TaskStackBuilder real;

        @Implementation
        protected void startActivities() {
            // Only the top intent is kept, since the ones below it form the back stack; with no
            // intents at all, indexing length - 1 throws.
            Intent[] intents = real.getIntents();
            started = intents[intents.length - 1];
        }
    }

    /** The host's part of startActivityIfNeeded (Robolectric records no start through it): keeps the intent. */
    @Implements(Activity.class)
    public static class HostActivityManager extends ShadowActivity {
        /**
         * Static and never cleared here, so a read only tells of the latest start through this
         * call.
         */
        static Intent startedIfNeeded;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
            startedIfNeeded = intent;
            // True tells the caller that a new activity was started.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signOutUnlinksAndANotLinkedAccountCanBeLinkedOrLeft() {
        // A linked account makes the screen sign out as soon as it is set up, with no click.
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        SkyscapeAccountLinkActivity signOut = Robolectric.buildActivity(SkyscapeAccountLinkActivity.class).setup().get();
        assertTrue(signOut.isFinishing());
        assertEquals(1, shadowOf(signOut).getResultCode());
        assertEquals("unlink", shadowOf(signOut).getResultIntent().getStringExtra("account_link_action"));
        assertEquals("1042", shadowOf(signOut).getResultIntent().getStringExtra("user_id"));
        assertFalse(AppPrefs.isAccountLinked());

        // This relies on the sign-out above having cleared the link; otherwise this screen would
        // finish at once as well.
        SkyscapeAccountLinkActivity link = Robolectric.buildActivity(SkyscapeAccountLinkActivity.class).setup().get();
        assertFalse(link.isFinishing());
        link.findViewById(R.id.btn_act_link_unlink).performClick();
        Intent signIn = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(RegistrationWebActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in's reply is handed back; the screen finishes and passes its link action on.
        shadowOf(link).receiveResult(signIn, 7, new Intent().putExtra("account_link_action", "link"));
        assertTrue(link.isFinishing());
        assertEquals("link", shadowOf(link).getResultIntent().getStringExtra("account_link_action"));

        SkyscapeAccountLinkActivity later = Robolectric.buildActivity(SkyscapeAccountLinkActivity.class).setup().get();
        later.findViewById(R.id.btn_actlink_later).performClick();
        assertTrue(later.isFinishing());
    }

    private static Activity link(String uri) {
        return Robolectric.buildActivity(NotificationActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void deepLinksOpenThePurchaseScreenOrClose() {
        Activity inapp = link("lonestar://inapp");
        Intent purchase = HostTaskStack.started;
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The default is true, so false here proves the extra was set to false.
        assertFalse(purchase.getBooleanExtra("show_carousel", true));
        assertTrue(inapp.isFinishing());

        Activity catalog = link("lonestar://catalog");
        // The default is false here, so true proves the catalog link asked for the carousel.
        assertTrue(HostTaskStack.started.getBooleanExtra("show_carousel", false));
        // Cleared so the next link can show that it started nothing; otherwise the catalog's
        // intent would still be here.
        HostTaskStack.started = null;

        Activity other = link("lonestar://other");
        assertEquals(null, HostTaskStack.started);
        assertTrue(other.isFinishing());
    }

    static void push(Intent message) {
        // The action is the one the messaging service handles; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(LonestarFirebaseMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
    }

    @Test
    public void aDataMessageIsNotified() { // the in-app message: HomeActivityTest
        push(new Intent().putExtra("gcm.notification.title", "News").putExtra("gcm.notification.body", "Edition 21 is out"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals("Edition 21 is out", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
        // The message went out as a system notification and is not kept for an in-app dialog.
        assertFalse(NotificationDispatcher.getInstance().hasData());

    }

    @Test
    public void eachNotificationOpensTheAppWithItsOwnLink() {
        for (String edition : new String[] {"21", "22"}) {
            push(new Intent().putExtra("gcm.notification.body", edition).putExtra("link", "https://example.org/" + edition));
            // Runs the work each push posted, up to one second ahead, before the next push
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Two, so the second push did not replace the first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Pairing each link with its own text shows the two PendingIntents were not merged;
            // merged ones would both carry the last link.
            assertEquals("https://example.org/" + notification.extras.getString("android.text"),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("link"));
        }
    }

    @Test
    public void inAppMessageWhoseLinkHasNoPathIsShownAndRouted() {
        // Picasso gets its context from its content provider, which is set up here by hand.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A plain host activity, because the dialog is a fragment and needs a FragmentManager.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HashMap<String, String> data = new HashMap<>();
        data.put(MessageKeys.TITLE, "Upgrade");
        data.put(MessageKeys.PRIMARY_BUTTON_LABEL, "Buy");
        data.put(MessageKeys.ACTION_LINK, "lonestar://purchase");
        Bundle arguments = new Bundle();
        arguments.putSerializable("DATA_RECEIVED", data);
        InAppNotificationDialog popup = new InAppNotificationDialog();
        popup.setArguments(arguments);
        popup.show(host.getSupportFragmentManager(), "popup");
        // show() commits the fragment transaction later; idling runs it so getDialog() is not
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = popup.getDialog();
        assertEquals("Upgrade", ((TextView) dialog.findViewById(R.id.inAppTitle)).getText().toString());
        dialog.findViewById(R.id.primaryButton).performClick();
        assertEquals(PurchaseOptionsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voucherSplashShowsItsImageForItsDurationThenHome() throws Exception {
        File image = new File(app.getFilesDir(), "splash.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4 by 4 PNG on disk, so the splash has an image it can decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity splash = Robolectric.buildActivity(VoucherSplashActivity.class, new Intent()
                .putExtra("splash_image", image.getPath()).putExtra("splash_duration", 3000L)).setup().get();
        // 2900 ms into the 3000 ms duration the splash is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        // 2900 + 100 = 3000 ms, so the duration has now passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Home is started through startActivityIfNeeded, so the intent is read from the shadow.
        assertEquals(HomeActivity.class.getName(), HostActivityManager.startedIfNeeded.getComponent().getClassName());
    }
}

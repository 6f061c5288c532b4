package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.lists.AppPrefs;
import app.lists.MessageKeys;
import app.lists.NotificationDispatcher;
import app.lists.SessionProvider;

import com.google.android.material.navigation.NavigationView;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.fragments.HomeFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Title;

import app.notes.SearchResultsFragment;
import com.telbeza.lonestar.repository.service.BackgroundJobsTest;
import com.telbeza.lonestar.repository.service.SNOrVoucherAvailabilityService;
import com.telbeza.lonestar.repository.service.TitleManagerService;

import dialogs.RateAppDialog;
import dialogs.RateConfirmationDialog;
import download.TitleContentTest;
import measurement.service.MeasurementServiceHost;
import storage.StorageUtils;

import subscription.SubscriptionManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.net.URL;
import java.nio.file.Files;

import host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;


/** The home screen jobs, run as a new user would: the title content arriving, then the cards and menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeActivityTest.Downloads.class, BackgroundJobsTest.RecordingJobScheduler.class})
public class HomeActivityTest {

    /** The host's DownloadManager, keeping the ids it gave out. */
    @Implements(DownloadManager.class)
    public static class Downloads extends TitleContentTest.HostDownloadManager {
        /**
         * Static because Robolectric creates the shadow instances; the list spans tests and is
         * emptied in endUnhostedDownloads.
         */
        static final List<Long> enqueued = new ArrayList<>();

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            enqueued.add(id);
            return id;
        }
    }

    @Rule public final StandInServer server = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;

    @Before
    public void clearRecordedJobs() {
        // The recording scheduler's list is static; without clearing, jobs from an earlier test
        // would be run by runJob here.
        BackgroundJobsTest.RecordingJobScheduler.enqueued.clear();
    }

    @After
    public void endUnhostedDownloads() throws InterruptedException {
        // The app polls its download until the host reports all bytes: end the polls of downloads left unhosted.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (long id : Downloads.enqueued) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
            // One byte of one reports the download complete, which ends the app's polling of it.
            request.setTotalSize(1);
            request.setBytesSoFar(1);
        }
        Downloads.enqueued.clear();
        // Gives the polling threads time to see completion and stop before the next test starts.
        Thread.sleep(300);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts HomeActivity bound to the title service (the host's part done here), notifications allowed. */
    private HomeActivity startHome() {
        // With the permission granted, home does not open its notification permission dialog,
        // which would otherwise be the latest dialog the tests read.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return launchHome();
    }

    private HomeActivity launchHome() {
        return launchHome(new Intent(app, HomeActivity.class));
    }

    private HomeActivity launchHome(Intent intent) {
        // A fresh service binder is registered on every launch, so each HomeActivity binds to a
        // newly set up service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TitleManagerService.class),
                Robolectric.setupService(TitleManagerService.class).onBind(null));
        // Reports the active network as Wi-Fi with internet, so the app's connectivity checks
        // pass.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // setup() takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        idle();
        return home;
    }

    /** The host's part of the title download: fetches the enqueued request into its destination. */
    private void hostDownloads() throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id the app stored when it enqueued the title download.
        long id = AppPrefs.getCurrentDownloadEntity().getDownloadId();
        TitleContentTest.HostDownloadManager.complete(shadowOf(shadowOf(dm).getRequest(id)));
        waitForExtraction();
    }

    private static void waitForExtraction() throws InterruptedException {
        // Polls up to 20 s in 50 ms steps, running main-looper work between, for the entity to
        // reach status 5, the status the tests assert after extraction. A timeout does not fail
        // here; the callers' assertions do.
        for (long end = System.currentTimeMillis() + 20000; AppPrefs.getCurrentDownloadEntity().getDownloadStatus() != 5
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        // One more pause and idle lets main-thread work posted after the status change run before
        // the caller checks the screen.
        Thread.sleep(100);
        idle();
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        // Null when no fragment is added under this tag.
        return (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    /** A new user's first start: the sample edition downloaded and extracted; the home screen shows it. */
    private HomeActivity homeWithContent() throws Exception {
        HomeActivity home = startHome();
        hostDownloads();
        return home;
    }

    private static String dialogText(int id) {
        // Throws if no dialog has been shown or it lacks the view.
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view.getText().toString();
    }

    private static Intent nextStarted(HomeActivity home) {
        // Idle first so activity starts posted by click handlers have happened.
        // getNextStartedActivity consumes the intent: each call returns the next one, null when
        // none is left.
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void titleContentArrivesOnHomeAndDownloadEventsReachTheirHooks() throws Exception {
        HomeActivity home = startHome();
        View screen = homeFragment(home).getView();
        TextView progress = screen.findViewById(R.id.txt_downloaded);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.getText().toString().startsWith(app.getString(R.string.download_progress_msg)));

        // While it downloads, each download event goes to the hook that shows it.
        app.sendBroadcast(new Intent("com.telbeza.lonestar.action.PAUSED"));
        idle();
        assertEquals("Download Paused", dialogText(androidx.appcompat.R.id.alertTitle));
        app.sendBroadcast(new Intent("com.telbeza.lonestar.action.RESUMED"));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.download_resumed), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("com.telbeza.lonestar.action.ZIP_PROGRESS"));
        idle();
        assertEquals(app.getString(R.string.extraction_wait_msg), progress.getText().toString());
        app.sendBroadcast(new Intent("com.telbeza.lonestar.action.CANCELLED"));
        idle();
        assertEquals(app.getString(R.string.download_failed_msg), dialogText(android.R.id.message));

        hostDownloads();
        assertEquals(app.getString(R.string.download_success_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        RecyclerView indices = screen.findViewById(R.id.indices_list);
        assertEquals(2, indices.getAdapter().getItemCount());
        assertEquals(5, AppPrefs.getCurrentDownloadEntity().getDownloadStatus());
    }

    /** Both laid-out index cards stand side by side; tapping the second opens "Main Index" in the browser. No blank card. */
    private static void openMainIndexCard(HomeActivity home) {
        View screen = homeFragment(home).getView();
        // No children in cardView means no blank card is shown.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.cardView)).getChildCount());
        RecyclerView indices = screen.findViewById(R.id.indices_list);
        assertEquals(2, indices.getChildCount());
        View mainIndex = indices.getChildAt(1);
        assertEquals("Main Index", ((TextView) mainIndex.findViewById(R.id.index_displayName)).getText().toString());
        // Side by side: the second card starts at or right of the first card's right edge, at the
        // same top.
        assertTrue(mainIndex.getLeft() >= indices.getChildAt(0).getRight());
        assertEquals(indices.getChildAt(0).getTop(), mainIndex.getTop());
        mainIndex.performClick();
        Intent browser = nextStarted(home);
        assertEquals(SplitScreenActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("Main Index.json", ((HierarchicalList) browser.getParcelableExtra("HIERARCHICAL_LIST")).getFileName());
    }

    @Test
    @Config(qualifiers = "land")
    public void indexCardsOpenInLandscape() throws Exception {
        openMainIndexCard(homeWithContent());
    }

    @Test
    public void homeCardsOpenTheirScreens() throws Exception {
        HomeActivity home = homeWithContent();
        View screen = homeFragment(home).getView();
        openMainIndexCard(home);

        // The search button: the main index with its search open; the cover then opens that last index.
        screen.findViewById(R.id.search).performClick();
        Intent search = nextStarted(home);
        assertTrue(search.getBooleanExtra("SHOW_SEARCH", false));
        assertEquals("Main Index.json", ((HierarchicalList) search.getParcelableExtra("HIERARCHICAL_LIST")).getFileName());
        screen.findViewById(R.id.img_title_logo).performClick();
        Intent cover = nextStarted(home);
        assertFalse(cover.getBooleanExtra("SHOW_SEARCH", true));
        assertEquals("Main Index.json", ((HierarchicalList) cover.getParcelableExtra("HIERARCHICAL_LIST")).getFileName());

        screen.findViewById(R.id.history_card).performClick();
        Intent medBeats = nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), medBeats.getComponent().getClassName());
        assertTrue(medBeats.getStringExtra("web_view_url").startsWith(server.url()));
        screen.findViewById(R.id.drug_shortage_card).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(View.GONE, screen.findViewById(R.id.drug_shortage_card).getVisibility());

        screen.findViewById(R.id.purchase_button).performClick();
        assertEquals(PurchaseActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Favourites & notes: nothing read yet, then a topic read before opens from the popup.
        screen.findViewById(R.id.favourites_notes_card).performClick();
        assertEquals(app.getString(R.string.message_no_history), ShadowToast.getTextOfLatestToast());
        HistoryItem read = new HistoryItem();
        read.setTargetId("t003");
        read.setTopicTitle("Follow-up");
        AppPrefs.setHistoryItems(new HistoryItem[] {read});
        screen.findViewById(R.id.favourites_notes_card).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView recent = popup.getContentView().findViewById(R.id.history_list);
        shadowOf(recent).performItemClick(0);
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("TopicFragment") instanceof TopicFragment);
    }

    @Test
    public void queriousCardNeedsSignInAndFreeAttempts() throws Exception {
        HomeActivity home = homeWithContent();
        View card = homeFragment(home).getView().findViewById(R.id.querious_card);
        // performClick runs the listener even on a GONE view, so the card's paths are still tested
        // though the sample title hides it.
        assertEquals("the sample title has no Querious", View.GONE, card.getVisibility());
        card.performClick();
        Intent registration = nextStarted(home);
        assertEquals(RegistrationWebActivity.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("isLaunchedFromQuerious", false));

        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        // With the count at 3 the limit message shows; at 2, the card opens the search results.
        AppPrefs.setQueriousQueryFreeAttemptCount(3, "1042");
        card.performClick();
        idle();
        assertEquals(app.getString(R.string.querious_attempt_exceeded), dialogText(android.R.id.message));

        AppPrefs.setQueriousQueryFreeAttemptCount(2, "1042");
        card.performClick();
        idle();
        Fragment querious = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(querious instanceof SearchResultsFragment);
        assertTrue(querious.getArguments().getString("querious_url").contains("user_id=1042"));
    }

    private static void select(HomeActivity home, int item) {
        NavigationView drawer = home.findViewById(R.id.settings_drawer_layout);
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void settingsDrawerItems() throws Exception {
        HomeActivity home = homeWithContent();
        homeFragment(home).getView().findViewById(R.id.navigation_forward).performClick();
        NavigationView drawer = home.findViewById(R.id.settings_drawer_layout);
        TextView user = drawer.getHeaderView(0).findViewById(R.id.txt_user);
        assertEquals(app.getString(R.string.label_anonymous_user_settings), user.getText().toString());
        assertFalse(drawer.getMenu().findItem(R.id.delete_account).isVisible());
        assertEquals("Version 1.0", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());

        select(home, R.id.action_signinout);
        assertEquals(RegistrationWebActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        select(home, R.id.action_faq);
        assertEquals(app.getString(R.string.faq_url), nextStarted(home).getStringExtra("web_view_url"));
        select(home, R.id.action_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        select(home, R.id.action_send_feedback);
        assertEquals(ContactSupportActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        select(home, R.id.action_share_app);
        // The share item starts a chooser, which wraps the share intent in EXTRA_INTENT.
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        select(home, R.id.action_rate_app);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(home).getDataString());
        select(home, R.id.action_manage_subscriptions);
        assertTrue(nextStarted(home).getDataString().endsWith("?package=" + app.getPackageName()));

        boolean swipe = NotificationDispatcher.getInstance().isSwipeToSurfEnabled();
        // Toggled twice, so the setting ends as it started; the toast reports that final state.
        select(home, R.id.action_swipe_to_surf);
        assertEquals(!swipe, NotificationDispatcher.getInstance().isSwipeToSurfEnabled());
        select(home, R.id.action_swipe_to_surf);
        assertEquals(swipe, NotificationDispatcher.getInstance().isSwipeToSurfEnabled());
        assertEquals("Swipe to surf through topics turned " + (swipe ? "on" : "off"), ShadowToast.getTextOfLatestToast());

        // Not signed in: backup and the voucher ask to sign in first.
        select(home, R.id.action_backup_data);
        assertEquals(app.getString(R.string.msg_sign_in_to_redeem), dialogText(android.R.id.message));
        select(home, R.id.action_group_name);
        assertEquals(app.getString(R.string.msg_sign_in_to_redeem), dialogText(android.R.id.message));
        // button1 is the positive button; it starts sign-in marked as a voucher attempt.
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        Intent signIn = nextStarted(home);
        assertTrue(signIn.getBooleanExtra("isVoucherRedeemAttempted", false));
    }

    @Test
    public void signedInUserBacksUpAndRestoresAndRedeemsAVoucher() throws Exception {
        HomeActivity home = homeWithContent();
        select(home, R.id.action_signinout);
        // The started intent is kept because receiveResult needs the intent the result answers.
        Intent signIn = nextStarted(home);
        // The sign-in result as RegistrationWebActivity hands it back.
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        AppPrefs.setAccountUsername("reader@example.org");
        shadowOf(home).receiveResult(signIn, RESULT_OK,
                new Intent().putExtra("account_link_action", "link"));
        idle();
        home.openDrawer(home.findViewById(R.id.settings_galaxy));
        NavigationView drawer = home.findViewById(R.id.settings_drawer_layout);
        assertEquals("reader@example.org", ((TextView) drawer.getHeaderView(0).findViewById(R.id.txt_user)).getText().toString());
        assertEquals("Sign Out", drawer.getMenu().findItem(R.id.action_signinout).getTitle().toString());

        HistoryItem read = new HistoryItem();
        read.setTargetId("t003");
        read.setTopicTitle("Follow-up");
        AppPrefs.setHistoryItems(new HistoryItem[] {read});
        select(home, R.id.action_backup_data);
        waitForToast(app.getString(R.string.history_bookmark_backup_success_message));
        // Cleared so the restore must bring the item back.
        AppPrefs.setHistoryItems(new HistoryItem[0]);
        // (Retrofit answers here on its own thread, not the main one as on a device: no toast is checked.)
        select(home, R.id.action_restore_data);
        // Polled without idling the looper because the restore's answer arrives off the main
        // thread.
        for (long end = System.currentTimeMillis() + 5000; AppPrefs.getHistoryItems().length == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals("Follow-up", AppPrefs.getHistoryItems()[0].getTopicTitle());

        // A voucher the licence server refuses: its message shown, nothing granted.
        runJob(SNOrVoucherAvailabilityService.class);
        select(home, R.id.action_group_name);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.group_name)).setText("FREE2024");
        click(prompt, android.R.id.button1);
        // The voucher check runs as a job; the refusal dialog appears only after it.
        runJob(SNOrVoucherAvailabilityService.class);
        assertEquals("The voucher code FREE2024 is not valid.", dialogText(android.R.id.message));
        assertFalse(AppPrefs.isVoucherBasedPurchase());
        assertFalse(SubscriptionManager.getInstance(app).isSubscribed());

        // Delete account: the web page, then the account status check (the account is still active).
        select(home, R.id.delete_account);
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        Intent web = nextStarted(home);
        assertTrue(web.getBooleanExtra("is_opened_for_delete_account", false));
        shadowOf(home).receiveResult(web, RESULT_OK, new Intent());
        // The account status check answers off the main thread; the sleep lets it finish before
        // idling.
        Thread.sleep(500);
        idle();
        assertTrue(AppPrefs.isAccountLinked());
    }

    /** Runs the work the app enqueued to the given job service, as the system would. */
    private void runJob(Class<? extends JobIntentService> job) throws Exception {
        // Each recorded item is a [JobInfo, JobWorkItem] pair; removing it makes every job run at
        // most once.
        for (Iterator<Object[]> i = BackgroundJobsTest.RecordingJobScheduler.enqueued.iterator(); i.hasNext(); ) {
            Object[] item = i.next();
            if (((JobInfo) item[0]).getService().getClassName().equals(job.getName())) {
                i.remove();
                JobIntentService service = Robolectric.buildService(job).create().get();
                // onHandleWork is protected, so it is called by reflection, as the system would
                // call it with the enqueued intent.
                Method work = job.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                work.invoke(service, ((JobWorkItem) item[1]).getIntent());
                ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(((JobInfo) item[0]).getId());
            }
        }
        idle();
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Waits up to 5 s, idling between polls; the final assertion fails with the expected text
        // on timeout.
        for (long end = System.currentTimeMillis() + 5000; !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedInAppMessageShowsOnHomeWithItsButtonsRoutedByTheLink() throws Exception {
        // Pushed before home starts, so home finds the message at launch.
        LinksAndMessagesTest.push(new Intent().putExtra(MessageKeys.PAYLOAD_KEY, "1").putExtra(MessageKeys.TITLE, "Upgrade")
                .putExtra(MessageKeys.IMAGE_URL, server.url() + "/inapp.png")
                .putExtra(MessageKeys.PRIMARY_BUTTON_LABEL, "Buy").putExtra(MessageKeys.ACTION_LINK, "lonestar://purchase/cardiacicd.ed21"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the host starts the app's providers
        HomeActivity home = startHome();
        DialogFragment popup = (DialogFragment) homeFragment(home).getChildFragmentManager().findFragmentByTag("notificationPopUpFragment");
        Dialog dialog = popup.getDialog();
        assertEquals("Upgrade", ((TextView) dialog.findViewById(R.id.inAppTitle)).getText().toString());
        // After showing, the dispatcher holds no data, so the message will not show again.
        assertFalse("shown once", NotificationDispatcher.getInstance().hasData());

        dialog.findViewById(R.id.primaryButton).performClick();
        Intent purchase = nextStarted(home);
        assertEquals(PurchaseOptionsActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("cardiacicd.ed21", purchase.getStringExtra("selectedSku"));
        // The secondary button only dismisses the dialog.
        dialog.findViewById(R.id.secondaryButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sisterAppsLaunchWhenInstalledElseTheirStorePage() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.buzz).performClick();
        idle();
        assertEquals(String.format(app.getString(R.string.app_not_installed), "Buzz"), dialogText(android.R.id.message));
        // The positive button opens the store page, whose link names the sister app's package.
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertTrue(nextStarted(home).getDataString().contains("com.telbeza.buzz"));

        ComponentName buzz = new ComponentName("com.telbeza.buzz", "com.telbeza.buzz.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Installing the package is not enough: a launch needs an activity with a MAIN/LAUNCHER
        // filter to resolve.
        shadowOf(app.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.telbeza.buzz"; }});
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(buzz);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(buzz, launcher);
        home.findViewById(R.id.buzz).performClick();
        assertEquals("com.telbeza.buzz", nextStarted(home).getComponent().getPackageName());
    }

    @Test
    public void notificationPermissionAskedUntilDenied() throws Exception {
        HomeActivity home = launchHome();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.notification_permission), dialogText(R.id.dialog_message));
        click(ask, android.R.id.button1);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        launchHome();
        // button2 declines; the preference stored false stops the dialog on later launches.
        click(ShadowDialog.getLatestDialog(), android.R.id.button2);
        assertFalse(AppPrefs.getPermissionForNotificationAlert());
        // Reset clears the latest dialog, so null below shows no new dialog was opened.
        ShadowDialog.reset();
        launchHome();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateAppPromptLaterThenNeverAgain() throws Exception {
        AppPrefs.setToShowRateTheApp(true);
        HomeActivity home = startHome();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateAppDialog);
        long before = System.currentTimeMillis();
        click(rate, R.id.imageClose);
        assertFalse(rate.isShowing());
        // The date of the last prompt is recorded when the prompt is closed.
        assertTrue(AppPrefs.getLastAskedRateAppDate().getTime() >= before);

        Thread.sleep(5);
        AppPrefs.setToShowRateTheApp(true);
        // A second instance, made without touching `controller`, shows the prompt again since
        // asking was re-enabled.
        Robolectric.buildActivity(HomeActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.btnAlreadyRated);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof RateConfirmationDialog);
        click(confirm, R.id.btnDontAskAgain);
        assertTrue(AppPrefs.isRateAppDoNotAsk());
        AppPrefs.setToShowRateTheApp(true);
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The launch, the screen and the session reach the measurement service.
        MeasurementServiceHost.Call launched = nextEvent("Launched_Application");
        assertNotNull(launched.params.getString("date"));
        nextEvent("Session_Resumed");
    }

    private static MeasurementServiceHost.Call nextEvent(String name) throws InterruptedException {
        MeasurementServiceHost.Call call;
        do {
            // Skips other events; a 5 s wait with nothing returns null, which fails the assertion
            // below.
            call = MeasurementServiceHost.get().events.poll(5, TimeUnit.SECONDS);
        } while (call != null && !name.equals(call.name));
        assertNotNull(name, call);
        return call;
    }

    private void writePurchaseInformation(String json) throws Exception {
        // Written to the storage root, where home reads purchase information at start.
        Files.writeString(new File(StorageUtils.getRootDir(app), "purchaseInformation.json").toPath(), json);
    }

    @Test
    public void expiredLicenceClearsThePurchaseFlags() throws Exception {
        AppPrefs.setSerialNumberAvailable(true);
        AppPrefs.setPurchasedEdition("ed20");
        writePurchaseInformation("{\"ErrorCode\":0,\"RequestType\":\"1\",\"Data\":[{\"InAppPurchaseId\":\"cardiacicd.ed20\","
                + "\"SNExpireDate\":\"2020-01-31T00:00:00Z\"}]}");
        startHome();
        assertEquals(app.getString(R.string.msg_SN_expired), dialogText(android.R.id.message));
        assertFalse(AppPrefs.isSerialNumberAvailable());
        assertEquals(null, AppPrefs.getPurchasedEdition());

        // A voucher still running keeps its flags.
        AppPrefs.setVoucherBasedPurchase(true);
        AppPrefs.setPurchasedEdition("ed20");
        writePurchaseInformation("{\"ErrorCode\":0,\"RequestType\":\"2\",\"Data\":{\"VoucherCode\":\"FREE2024\",\"VoucherStatus\":\"ACTIVE\","
                + "\"AppProductId\":\"cardiacicd.ed20\",\"FullContentExpirationDate\":\"2099-01-31T00:00:00.000Z\"}}");
        startHome();
        assertTrue(AppPrefs.isVoucherBasedPurchase());
        assertEquals("ed20", AppPrefs.getPurchasedEdition());
    }

    @Test
    public void zipDownloadedWhileAwayIsExtractedWithoutANewDownload() throws Exception {
        // The last run enqueued the sample edition; the host finished it while the app was closed.
        String zipName = app.getString(R.string.product_key_name) + ".ed20sample.zip";
        File zip = new File(app.getExternalFilesDir(null), zipName);
        try (InputStream in = new URL(server.url() + "/download.example/download/ota/lonestar/"
                + app.getString(R.string.productUUID) + "/" + zipName).openStream()) {
            Files.copy(in, zip.toPath());
        }
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Recorded with the host as a successful download of the zip's full size, with the entity
        // at status 4, as the last run left it.
        long id = dm.enqueue(new DownloadManager.Request(android.net.Uri.parse(server.url() + "/" + zipName)));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        request.setTotalSize(zip.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Title title = new Title();
        title.setSample("ed20sample");
        AppPrefs.setCurrentDownloadEntity(new DownloadEntity(id, title, 4));

        startHome();
        waitForExtraction();
        // Extraction removes the zip.
        assertFalse("extracted", zip.exists());
        assertEquals(5, AppPrefs.getCurrentDownloadEntity().getDownloadStatus());
        // The only request is the one made above, so home enqueued no new download.
        assertEquals("no second download", 1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void signOutHandedOnByTheLaunchIntentWithoutASerialNumber() throws Exception {
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = launchHome(new Intent(app, HomeActivity.class)
                .putExtra("account_link_action", "unlink").putExtra("user_id", "1042"));
        // Advances the main looper clock by 2 s, so work home posts with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(AppPrefs.isAccountLinked());
        assertEquals(app.getString(R.string.msg_act_unlink), ShadowToast.getTextOfLatestToast());
        NavigationView drawer = home.findViewById(R.id.settings_drawer_layout);
        assertEquals("Sign In", drawer.getMenu().findItem(R.id.action_signinout).getTitle().toString());
    }

    /** The title service process goes away and comes back: home answers without it meanwhile, then with it, and unbinds at the end. */
    @Test
    public void titleServiceDropsAndComesBack() {
        HomeActivity home = startHome();
        ComponentName name = new ComponentName(app, TitleManagerService.class);
        // Copied so the set compared at the end stays as bound before the drop.
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        // Simulates the service process going away.
        bound.forEach(c -> c.onServiceDisconnected(name));
        assertNull(home.getData());
        bound.forEach(c -> c.onServiceConnected(name, Robolectric.setupService(TitleManagerService.class).onBind(null)));
        idle();
        assertNotNull(home.getData());
        // Destroying home must unbind every connection it made.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().containsAll(bound));
    }

    /** A topic made with its own navigation listener on home (no SessionProvider): up and swipe go to that listener. */
    @Test
    public void topicKeepsTheListenerItWasMadeWith() throws Exception {
        HomeActivity home = homeWithContent();
        List<String> calls = new ArrayList<>();
        SessionProvider listener = (SessionProvider) Proxy.newProxyInstance(SessionProvider.class.getClassLoader(),
                new Class<?>[] {SessionProvider.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        TopicFragment topic = TopicFragment.newInstanceWithListener("file:///overview.html", "Overview", null, "t001", false, false, listener);
        // commitNow attaches the fragment at once, so it is ready for the menu call below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, topic).commitNow();
        topic.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(List.of("navigateUp"), calls);
    }
}

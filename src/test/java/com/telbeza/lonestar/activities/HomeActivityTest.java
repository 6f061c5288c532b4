package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ServerSetting;
import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.fragments.HomeFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import app.notes.SearchResultsFragment;
import com.telbeza.lonestar.repository.service.TitleManagerService;

import download.TitleContentTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.PublisherServer;

/** The home screen jobs, run as a new user would: the title content arriving, then the cards and menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TitleContentTest.HostDownloadManager.class)
public class HomeActivityTest {

    private PublisherServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new PublisherServer(new File("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts HomeActivity bound to the title service (the host's part done here), notifications allowed. */
    private HomeActivity startHome() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TitleManagerService.class),
                Robolectric.setupService(TitleManagerService.class).onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** The host's part of the title download: fetches the enqueued request into its destination. */
    private void hostDownloads() throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = AppPrefs.getCurrentDownloadEntity().getDownloadId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        File zip = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setTotalSize(zip.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request.setBytesSoFar(zip.length());
        for (long end = System.currentTimeMillis() + 10000; zip.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        Thread.sleep(300);
        idle();
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        return (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    /** A new user's first start: the sample edition downloaded and extracted; the home screen shows it. */
    private HomeActivity homeWithContent() throws Exception {
        HomeActivity home = startHome();
        hostDownloads();
        return home;
    }

    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view.getText().toString();
    }

    private static Intent nextStarted(HomeActivity home) {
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

    @Test
    public void homeCardsOpenTheirScreens() throws Exception {
        HomeActivity home = homeWithContent();
        View screen = homeFragment(home).getView();
        RecyclerView indices = screen.findViewById(R.id.indices_list);
        RecyclerView.Adapter cards = indices.getAdapter();
        RecyclerView.ViewHolder card = cards.createViewHolder(indices, cards.getItemViewType(1));
        cards.bindViewHolder(card, 1);
        card.itemView.performClick();
        Intent browser = nextStarted(home);
        assertEquals(SplitScreenActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("Main Index.json", ((HierarchicalList) browser.getParcelableExtra("HIERARCHICAL_LIST")).getFileName());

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
        assertEquals("the sample title has no Querious", View.GONE, card.getVisibility());
        card.performClick();
        Intent registration = nextStarted(home);
        assertEquals(RegistrationWebActivity.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("isLaunchedFromQuerious", false));

        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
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
}

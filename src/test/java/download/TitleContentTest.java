package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;

import app.lists.AppPrefs;
import app.titleservice.SkyscapeTitleManager;
import app.titleservice.SkyscapeTitleManagerTest;
import app.titleservice.TitleSource;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Title;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import host.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import storage.StorageUtils;

/** The title content job: manifest, update check, zip download, extraction, and the reader on the result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TitleContentTest.HostDownloadManager.class)
public class TitleContentTest {

    /** The host's DownloadManager as far as the app reads it: the sizes too, not only the status. */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        /**
         * Size columns are read with getInt, so they are served through getLong here.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Every column except status is narrowed from long. A size above
                    // Integer.MAX_VALUE would wrap.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }

        /** The system's part of a download: fetches the request into its destination and reports it done. */
        public static void complete(ShadowDownloadManager.ShadowRequest request) throws IOException {
            // The file goes to the destination the app set on the request, replacing any earlier
            // copy.
            File file = new File(request.getDestination().getPath());
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Equal total and downloaded sizes are what make progress read 100%.
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
    }

    @Rule public final StandInServer server = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sampleEditionIsDownloadedExtractedAndRead() throws Exception {
        SkyscapeTitleManager manager = SkyscapeTitleManagerTest.connect();
        TitleSource titles = manager.getTitleSource();

        // The broadcasts of the download as HomeActivity's receiver gets them.
        List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // These are the actions the receiver reacts to. Pause and resume have no action here, so
        // those callbacks never fire.
        for (String action : new String[] {"TITLEMANIFEST_DOWNLOAD", "DOWNLOAD_PROGRESS", "ZIP_PROGRESS", "CANCELLED"}) {
            filter.addAction("com.telbeza.lonestar.action." + action);
        }
        app.registerReceiver(new DownloadReceiver() {
            @Override public void onDownloadPaused() { events.add("paused"); }
            @Override public void onDownloadResumed() { events.add("resumed"); }
            @Override public void onDownloadCancelled() { events.add("cancelled"); }
            @Override public void onDownloadProgress(int progress) { events.add(progress + "%"); }
            @Override public void onZipProgress() { events.add("extracting"); }
            @Override public void onDownloadComplete() { events.add("complete"); }
            @Override public void onDownloadFailed() { events.add("failed"); }
            @Override public void onManifestDownloaded(boolean status) { events.add("manifest " + status); }
        }, filter);

        TitleDownloadManager downloads = new TitleDownloadManager();
        String key = app.getString(R.string.product_key_name);
        // The suspend function gets runBlocking's continuation, so this waits until the manifest
        // download returns.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> downloads.downloadManifestFileLocal(c)));
        Title title = titles.getTitle(key);
        assertEquals("ed20sample", title.getSample());

        // No licence stored: the update check asks for the sample edition.
        AppPrefs.setCurrentDownloadEntity(new DownloadEntity(0L, title, 4));
        assertTrue(downloads.runUpdateCheck());
        long id = AppPrefs.getCurrentDownloadEntity().getDownloadId();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        // The sample edition is requested as the product key followed by ".ed20sample.zip".
        assertTrue(request.getUri().toString().endsWith("/" + key + ".ed20sample.zip"));

        // Completing the request is what lets the app's polling move on to extraction.
        HostDownloadManager.complete(request);

        File editionManifest = new File(StorageUtils.getTitleDir(app, AppPrefs.getAccountCustomerId(), false), key + ".ed20sample.manifest");
        // Extraction runs on another thread. The edition manifest is fetched only after it
        // succeeds, so this waits up to 10 s in 50 ms steps.
        for (long end = System.currentTimeMillis() + 10000; !editionManifest.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // The download broadcasts are delivered only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, AppPrefs.getCurrentDownloadEntity().getDownloadStatus());
        assertEquals("manifest true", events.get(0));
        // Only the last three events are fixed. Earlier progress events vary with polling timing.
        assertEquals(List.of("100%", "extracting", "complete"), events.subList(events.size() - 3, events.size()));
        assertFalse("the zip is removed", new File(request.getDestination().getPath()).exists());

        String edition = key + ".ed20sample";
        List indices = titles.listChildren(AppPrefs.getAccountCustomerId(), edition, false);
        assertEquals("toc.json", ((HierarchicalList) indices.get(0)).getFileName());
        assertEquals("t003", titles.getTopic(AppPrefs.getAccountCustomerId(), edition, "Follow-up", false).getTargetId());
        assertEquals("Indications", titles.searchTopic(AppPrefs.getAccountCustomerId(), edition, "t002", false).getTopicTitle());

        // With the edition manifest now present, a second check starts no download.
        assertFalse("up to date: no new download", downloads.runUpdateCheck());
    }

    @Test
    public void pendingDownloadIsNotRepeatedRemovedOneIsCancelledAndFailedExtractionKeepsNoManifest() throws Exception {
        List<String> events = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { events.add(intent.getAction()); }
        }, new IntentFilter("com.telbeza.lonestar.action.CANCELLED"));
        TitleDownloadManager downloads = new TitleDownloadManager();
        AppPrefs.setCurrentDownloadEntity(new DownloadEntity(0L, null, 4));
        assertTrue(downloads.runUpdateCheck());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = AppPrefs.getCurrentDownloadEntity().getDownloadId();
        // A pending status must make the next check return false and add no second request.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_PENDING);
        assertFalse("still pending: no second download", downloads.runUpdateCheck());
        assertEquals(1, shadowOf(dm).getRequestCount());

        // The user removes the download: polling stops and reports it cancelled.
        dm.remove(id);
        // The cancellation is broadcast on the main looper, so each step idles it. The wait is
        // bounded at 5 s.
        for (long end = System.currentTimeMillis() + 5000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("com.telbeza.lonestar.action.CANCELLED"), events);

        // Extraction fails (no zip): the edition's manifest is not fetched, so the next check downloads it again.
        downloads.startExtraction();
        File editionManifest = new File(StorageUtils.getTitleDir(app, AppPrefs.getAccountCustomerId(), false),
                app.getString(R.string.product_key_name) + ".ed20sample.manifest");
        // The manifest must stay absent. This 1.5 s wait only gives a late write time to show up.
        for (long end = System.currentTimeMillis() + 1500; !editionManifest.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(2, AppPrefs.getCurrentDownloadEntity().getDownloadStatus());
        assertFalse(editionManifest.exists());
    }
}

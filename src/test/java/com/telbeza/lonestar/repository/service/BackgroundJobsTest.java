package com.telbeza.lonestar.repository.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import app.api.ServerSetting;
import app.lists.AppPrefs;
import app.titleservice.UserRepository;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import receivers.CatalogFetchReceiver;
import receivers.PurchaseInfoReceiver;
import receivers.UserUpdateReceiver;
import storage.StorageUtils;
import titleservice.TitleServiceClient;

/** Each background job against the stand-in server: enqueued by the app, run as the system would run it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobsTest.RecordingJobScheduler.class)
public class BackgroundJobsTest {

    /** JobScheduler that keeps the work enqueued to it (Robolectric's runs no job). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * This is static because Robolectric creates the shadow. It is cleared before each test.
         */
        public static final List<Object[]> enqueued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            enqueued.add(new Object[] {job, work});
            // The shadow's own enqueue still runs, so the app sees the scheduler's usual return
            // value.
            return super.enqueue(job, work);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();
    @Rule public final StandInServer server = new StandInServer();

    /** Replies the relay sends instead of the stand-in server's, by path; null: not found. */
    private final Map<String, String> relayed = new HashMap<>();
    private HttpServer relay;

    @Before
    public void clearRecordedJobs() {
        // The static list would otherwise carry jobs from one test into the next.
        RecordingJobScheduler.enqueued.clear();
    }

    @After
    public void stopRelay() {
        if (relay != null) {
            relay.stop(0);
        }
    }

    /** Points the server setting at a relay to the stand-in server that sends every reply without its length (chunked). */
    private void relayWithoutLength() throws Exception {
        // Port 0 takes any free loopback port. A backlog of 0 uses the system default.
        relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] reply;
            if (relayed.containsKey(path)) {
                // A path mapped to null gets a 404 with no body. Any other mapped path gets the
                // given text instead of the forwarded reply.
                reply = relayed.get(path) == null ? null : relayed.get(path).getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection forwarded = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI()).openConnection();
                forwarded.setRequestMethod(exchange.getRequestMethod());
                // The output stream is opened only when there is a body, because opening it on an
                // HttpURLConnection GET turns the request into a POST.
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    forwarded.setDoOutput(true);
                    forwarded.getOutputStream().write(body);
                }
                reply = forwarded.getInputStream().readAllBytes();
            }
            // A length of 0 makes HttpServer send the body chunked with no Content-Length. A
            // length of -1 means no body at all.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : 0);
            if (reply != null) {
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        relay.start();
        // The port is read after start(). Every later request from the app goes to the relay until
        // this property is set again.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + relay.getAddress().getPort());
    }

    /** Runs every enqueued work item on its service, then delivers the broadcasts. */
    private void runEnqueuedWork() throws Exception {
        // Every recorded item runs on each call, so calling this twice runs earlier jobs a second
        // time.
        for (Object[] item : RecordingJobScheduler.enqueued) {
            // The service class comes from the job's component name, as the system would resolve
            // it.
            Class<?> serviceClass = Class.forName(((JobInfo) item[0]).getService().getClassName());
            JobIntentService service = Robolectric.buildService(serviceClass.asSubclass(JobIntentService.class)).create().get();
            Intent work = ((JobWorkItem) item[1]).getIntent();
            // getDeclaredMethod finds onHandleWork only if each service class declares it itself.
            serviceClass.getDeclaredMethod("onHandleWork", Intent.class).invoke(service, work);
        }
        // Broadcasts sent by the jobs reach the registered receivers only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String saved(String name) throws Exception {
        // The file is decoded with the platform default charset.
        return new String(Files.readAllBytes(new File(StorageUtils.getRootDir(context), name).toPath()));
    }

    @Test
    public void newerCatalogIsSavedAndItsReceiverTold() throws Exception {
        new CatalogFetchReceiver() {
            @Override
            public void onCatalogFetched() {
                received.add("catalog");
            }
        }.register(context);
        TitleServiceClient.updateCatalog(context, "0");
        runEnqueuedWork();

        assertEquals("success", new JSONObject(saved("catalog.json")).getString("status"));
        assertEquals(Arrays.asList("catalog"), received);
    }

    @Test
    public void launchBringsCatalogImagesAndLicenceAgreement() throws Exception {
        TitleServiceClient.updateCatalogImagesAndLicenceAgreement(context);
        runEnqueuedWork();

        assertTrue(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images/cardiacicd.png").isFile());
        // After extraction, the downloaded archive is removed and only the unpacked folder is
        // left.
        assertFalse(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images.zip").exists());
        assertTrue(saved("lonestar_licenseagreement.htm").contains("<html"));
    }

    @Test
    public void voucherSplashIsUnzippedWhereTheSplashIsRead() throws Exception {
        String base = "https://cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE";
        TitleServiceClient.updateVoucherSplash(context, "SAMPLE", base + ".manifest", base + ".zip");
        runEnqueuedWork();

        assertTrue(new JSONObject(saved("SAMPLE/splash.json")).has("sp1"));
    }

    private void recordUserUpdates() {
        new UserUpdateReceiver() {
            @Override
            public void onUserUpdated() {
                received.add("user");
            }
        }.register(context);
    }

    @Test
    public void userInfoIsSavedToTheUserAndItsReceiverTold() throws Exception {
        recordUserUpdates();
        Intent work = new Intent().putExtra("user_id", "1001").putExtra("user_name", "reader@example.com");
        UserInfoFetcherService.enqueue(context, work);
        runEnqueuedWork();

        assertTrue(saved("modules.json").contains("AccountCreatedOn"));
        assertEquals("1001", UserRepository.getUser(context).getUserId());
        assertEquals(Arrays.asList("user"), received);
    }

    @Test
    public void refusedVoucherLeavesTheLicenceFlagsUnset() throws Exception {
        new PurchaseInfoReceiver() {
            @Override
            public void onPurchaseInfoReceived(String responseData) {
                received.add(responseData);
            }
        }.register(context);
        // With no voucher or serial given, the server refuses, and the reply still reaches the
        // receiver.
        TitleServiceClient.sendDeviceInfo(context, "cardiacicd", "", "", "1.0", "", new ArrayList<>(), "FREE",
                "Phone", "model", "maker");
        runEnqueuedWork();

        JSONObject reply = new JSONObject(saved("purchaseInformation.json"));
        assertEquals(3, reply.getInt("ErrorCode"));
        // The receiver gets the same JSON that was saved, compared after normalising through
        // JSONObject.
        assertEquals(reply.toString(), new JSONObject(received.get(0)).toString());
        assertFalse(AppPrefs.isVoucherBasedPurchase());
        assertFalse(AppPrefs.isSerialNumberAvailable());
    }

    private static final String SPLASH = "https://cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE";
    private static final String IMAGES = "/cdn.appservice.example/images/LoneStar/LoneStar_Catalog_Images/Lonestar_catalog_images";

    @Test
    public void repliesWithoutLengthAreSavedWhole() throws Exception {
        relayWithoutLength();
        CatalogImagesUpdateService.enqueue(context, new Intent());
        TitleServiceClient.updateVoucherSplash(context, "SAMPLE", SPLASH + ".manifest", SPLASH + ".zip");
        UserInfoFetcherService.enqueue(context, new Intent().putExtra("user_id", "1001").putExtra("user_name", "reader@example.com"));
        runEnqueuedWork();

        // Manifests are compared after trimming, because the relayed reply may carry line endings.
        assertEquals("1", saved("Lonestar_catalog_images.manifest").trim());
        assertTrue(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images/cardiacicd.png").isFile());
        assertEquals("1", saved("SAMPLE.manifest").trim());
        assertTrue(new JSONObject(saved("SAMPLE/splash.json")).has("sp1"));
        assertTrue(saved("modules.json").contains("AccountCreatedOn"));
    }

    @Test
    public void imagesWhoseArchiveFailedAreFetchedOnTheNextRun() throws Exception {
        // Both archives return 404 on the first run. After clearing, the second run forwards them
        // and the images and splash arrive.
        relayed.put(IMAGES + ".zip", null);
        relayed.put("/cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE.zip", null);
        relayWithoutLength();
        CatalogImagesUpdateService.enqueue(context, new Intent());
        TitleServiceClient.updateVoucherSplash(context, "SAMPLE", SPLASH + ".manifest", SPLASH + ".zip");
        runEnqueuedWork();
        relayed.clear();
        runEnqueuedWork();

        assertTrue(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images/cardiacicd.png").isFile());
        assertTrue(new JSONObject(saved("SAMPLE/splash.json")).has("sp1"));
    }

    @Test
    public void manifestsThatAreNotNumbersStopNoJob() throws Exception {
        // A manifest of "1" with CRLF is accepted on the first run. A non-numeric one on the rerun
        // must leave the extracted splash in place.
        relayed.put("/cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE.manifest", "1\r\n");
        relayWithoutLength();
        TitleServiceClient.updateVoucherSplash(context, "SAMPLE", SPLASH + ".manifest", SPLASH + ".zip");
        runEnqueuedWork();
        relayed.put("/cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE.manifest", "Service unavailable");
        runEnqueuedWork();

        assertTrue(new JSONObject(saved("SAMPLE/splash.json")).has("sp1"));
    }

    @Test
    public void userInfoIsSavedOnlyFromItsOwnFetch() throws Exception {
        recordUserUpdates();
        UserInfoFetcherService service = Robolectric.buildService(UserInfoFetcherService.class).create().get();
        service.onHandleWork(new Intent().putExtra("user_id", "1001").putExtra("user_name", "reader@example.com"));
        // With the server stopped, the second fetch fails. The saved user stays 1001, and only one
        // update broadcast is sent.
        server.stop();
        service.onHandleWork(new Intent().putExtra("user_id", "1002").putExtra("user_name", "other@example.com"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1001", UserRepository.getUser(context).getUserId());
        assertEquals(Arrays.asList("user"), received);
    }

    @Test
    public void userInfoWithEmptyFieldsIsSaved() throws Exception {
        // Fields that are null in the JSON come back null on the user, not as the string "null".
        relayed.put("/groups.appservice.example/api/publishedData", "{\"FirstName\":\"Ann\",\"LastName\":null,\"Speciality\":null}");
        relayWithoutLength();
        UserInfoFetcherService.enqueue(context, new Intent().putExtra("user_id", "1001").putExtra("user_name", "ann@example.com"));
        runEnqueuedWork();

        assertEquals("Ann", UserRepository.getUser(context).getFirstName());
        assertNull(UserRepository.getUser(context).getLastName());
    }
}

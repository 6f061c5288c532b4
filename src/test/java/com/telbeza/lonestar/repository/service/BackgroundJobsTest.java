package com.telbeza.lonestar.repository.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import app.lists.AppPrefs;
import app.titleservice.UserRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import host.StandInServer;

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
        public static final List<Object[]> enqueued = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            enqueued.add(new Object[] {job, work});
            return super.enqueue(job, work);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();
    @Rule public final StandInServer server = new StandInServer();

    @Before
    public void clearRecordedJobs() {
        RecordingJobScheduler.enqueued.clear();
    }

    /** Runs every enqueued work item on its service, then delivers the broadcasts. */
    private void runEnqueuedWork() throws Exception {
        for (Object[] item : RecordingJobScheduler.enqueued) {
            Class<?> serviceClass = Class.forName(((JobInfo) item[0]).getService().getClassName());
            JobIntentService service = Robolectric.buildService(serviceClass.asSubclass(JobIntentService.class)).create().get();
            Intent work = ((JobWorkItem) item[1]).getIntent();
            serviceClass.getDeclaredMethod("onHandleWork", Intent.class).invoke(service, work);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String saved(String name) throws Exception {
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
        TitleServiceClient.reportAppId(context, "0");
        runEnqueuedWork();

        assertEquals("success", new JSONObject(saved("catalog.json")).getString("status"));
        assertEquals(Arrays.asList("catalog"), received);
    }

    @Test
    public void launchBringsCatalogImagesAndLicenceAgreement() throws Exception {
        TitleServiceClient.reportAppLaunch(context);
        runEnqueuedWork();

        assertTrue(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images/cardiacicd.png").isFile());
        assertFalse(new File(StorageUtils.getRootDir(context), "Lonestar_catalog_images.zip").exists());
        assertTrue(saved("lonestar_licenseagreement.htm").contains("<html"));
    }

    @Test
    public void voucherSplashIsUnzippedWhereTheSplashIsRead() throws Exception {
        String base = "https://cdn.appservice.example/images/LoneStar/voucher_splash/SAMPLE";
        TitleServiceClient.reportEvent(context, "SAMPLE", base + ".manifest", base + ".zip");
        runEnqueuedWork();

        assertTrue(new JSONObject(saved("SAMPLE/splash.json")).has("sp1"));
    }

    @Test
    public void userInfoIsSavedToTheUserAndItsReceiverTold() throws Exception {
        new UserUpdateReceiver() {
            @Override
            public void onUserUpdated() {
                received.add("user");
            }
        }.register(context);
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
        TitleServiceClient.sendDeviceInfo(context, "cardiacicd", "", "", "1.0", "", new ArrayList<>(), "FREE",
                "Phone", "model", "maker");
        runEnqueuedWork();

        JSONObject reply = new JSONObject(saved("purchaseInformation.json"));
        assertEquals(3, reply.getInt("ErrorCode"));
        assertEquals(reply.toString(), new JSONObject(received.get(0)).toString());
        assertFalse(AppPrefs.isVoucherBasedPurchase());
        assertFalse(AppPrefs.isSerialNumberAvailable());
    }
}

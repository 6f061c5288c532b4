package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import app.api.ServerSetting;

import com.telbeza.lonestar.repository.service.BackgroundJobsTest;
import com.telbeza.lonestar.repository.service.TitleManagerService;

import download.TitleContentTest;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.PublisherServer;

/**
 * The start command (not part of the test run; `mvn -q test -Dtest=StartApp`): starts the app as a user
 * does, against the stand-in server, doing the host's part that Robolectric does not, and prints the
 * screen that is showing and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BackgroundJobsTest.RecordingJobScheduler.class, TitleContentTest.HostDownloadManager.class})
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    // Count of enqueued work items already run; it outlives each round, so a round runs only the
    // items added since the last one.
    private int jobsRun;
    // Ids of downloads already completed, so a request is fetched once however many rounds see it.
    private final Set<Long> downloadsDone = new HashSet<>();

    @Test
    public void start() throws Exception {
        PublisherServer server = new PublisherServer(new File("stubs/server/data")).start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        try {
            // The network is marked online before the first screen is built, so that screen
            // already sees an internet connection.
            online();
            // Robolectric does not start bound services itself; this hands bindService for
            // TitleManagerService a binder from a service it set up.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TitleManagerService.class),
                    Robolectric.setupService(TitleManagerService.class).onBind(null));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // 20 rounds of 500 ms give the main looper 10 s of posted work. The real 100 ms sleep
            // lets threads off the looper make progress.
            for (int round = 0; round < 20; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100);
                runEnqueuedJobs();
                completeDownloads();
                // Robolectric only records a started activity. The intent is taken here and built,
                // so the newest one is the screen printed.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    /** The host's network: the active network reaches the internet. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static void print(View view) {
        // Hidden views are skipped with their whole subtree, and empty texts print nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The system's part of JobScheduler: runs each work item the app enqueued on its service. */
    private void runEnqueuedJobs() throws Exception {
        List<Object[]> enqueued = BackgroundJobsTest.RecordingJobScheduler.enqueued;
        for (; jobsRun < enqueued.size(); jobsRun++) {
            Class<?> serviceClass = Class.forName(((JobInfo) enqueued.get(jobsRun)[0]).getService().getClassName());
            JobIntentService service = Robolectric.buildService(serviceClass.asSubclass(JobIntentService.class)).create().get();
            // getDeclaredMethod finds onHandleWork only when the service class itself declares it,
            // not when it only inherits it.
            serviceClass.getDeclaredMethod("onHandleWork", Intent.class)
                    .invoke(service, ((JobWorkItem) enqueued.get(jobsRun)[1]).getIntent());
        }
    }

    /** The system's part of DownloadManager: fetches each request into its destination. */
    private void completeDownloads() throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Request ids need not be contiguous, so ids are tried upward until as many requests as
        // the count have been found. With ids 1 and 3 and a count of 2, ids 0 to 3 are tried.
        for (long id = 0, found = 0; found < dm.getRequestCount(); id++) {
            DownloadManager.Request request = dm.getRequest(id);
            if (request == null) continue;
            found++;
            // add is false for an id already seen, so that request is skipped.
            if (!downloadsDone.add(id)) continue;
            TitleContentTest.HostDownloadManager.complete(shadowOf(request));
        }
    }
}

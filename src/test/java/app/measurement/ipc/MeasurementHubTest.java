package app.measurement.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;

import measurement.service.MeasurementServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MeasurementHubTest {

    /** The next call of that name that the service stand-in received (other tests may have sent others). */
    private static MeasurementServiceHost.Call next(BlockingQueue<MeasurementServiceHost.Call> calls, String name) throws InterruptedException {
        MeasurementServiceHost.Call call;
        do {
            call = calls.poll(5, TimeUnit.SECONDS);
        } while (call != null && !name.equals(call.name));
        assertNotNull(name, call);
        return call;
    }

    @Test
    public void loggedEventReachesServiceWithNameParamsAndWallClockTime() throws Exception {
        long before = System.currentTimeMillis();
        Bundle params = new Bundle();
        params.putString("screen", "login");
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).logEvent("Opened_Login_Screen", params);

        MeasurementServiceHost.Call call = next(MeasurementServiceHost.get().events, "Opened_Login_Screen");
        assertEquals("app", call.origin);
        assertEquals("login", call.params.getString("screen"));
        assertTrue(call.timestamp >= before);
    }

    @Test
    public void activityStartReachesServiceAsLifecycleCallWithElapsedTime() throws Exception {
        MeasurementServiceHost service = new MeasurementServiceHost();
        new MeasurementHub(RuntimeEnvironment.getApplication(), service);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MeasurementServiceHost.Call call = next(service.lifecycleCalls, "activityStarted");
        assertSame(activity, call.value);
        assertTrue(call.timestamp <= SystemClock.elapsedRealtime());
    }
}

package app.measurement.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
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

import wrapper.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class MeasurementHubTest {

    /** The next call of that name that the service stand-in received (other tests may have sent others). */
    private static MeasurementServiceHost.Call next(BlockingQueue<MeasurementServiceHost.Call> calls, String name) throws InterruptedException {
        MeasurementServiceHost.Call call;
        do {
            // Each poll waits up to 5 seconds, and calls of other names are skipped. A null result
            // ends the loop and fails with the name as the message.
            call = calls.poll(5, TimeUnit.SECONDS);
        } while (call != null && !name.equals(call.name));
        assertNotNull(name, call);
        return call;
    }

    @Test
    public void loggedEventReachesServiceWithNameParamsAndWallClockTime() throws Exception {
        // Taken before logging, because event timestamps are wall-clock time and must not be
        // earlier than this.
        long before = System.currentTimeMillis();
        Bundle params = new Bundle();
        params.putString("screen", "login");
        // This goes to the shared MeasurementServiceHost.get(), whose queue may also hold other
        // tests' events; hence next().
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).logEvent("Opened_Login_Screen", params);

        MeasurementServiceHost.Call call = next(MeasurementServiceHost.get().events, "Opened_Login_Screen");
        assertEquals("app", call.origin);
        assertEquals("login", call.params.getString("screen"));
        assertTrue(call.timestamp >= before);
    }

    @Test
    public void activityStartReachesServiceAsLifecycleCallWithElapsedTime() throws Exception {
        MeasurementServiceHost service = new MeasurementServiceHost();
        // Giving the hub a fresh service keeps this test's calls apart from the shared queues.
        new MeasurementHub(RuntimeEnvironment.getApplication(), service);
        // setup() takes the activity through create, start and resume; only the start is awaited.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MeasurementServiceHost.Call call = next(service.lifecycleCalls, "activityStarted");
        assertSame(activity, call.value);
        // Lifecycle timestamps are elapsed realtime, not wall-clock time, so they are compared
        // with SystemClock.elapsedRealtime.
        assertTrue(call.timestamp <= SystemClock.elapsedRealtime());
    }

    @Test
    public void taskSendsItsEventNameAndOriginInTheirPlaces() throws Exception {
        MeasurementServiceHost service = new MeasurementServiceHost();
        // 7L goes in the timestamp slot, and the name and origin are distinct strings, so
        // arguments passed in the wrong places would fail the asserts.
        new LogEventTask(new MeasurementHub(RuntimeEnvironment.getApplication(), service), 7L, "Opened_Search", "app", new Bundle(), false, true).run();
        MeasurementServiceHost.Call call = next(service.events, "Opened_Search");
        assertEquals("app", call.origin);
        assertEquals(7L, call.timestamp);
    }

    @Test
    public void collectionIsInitializedWithTheCallersVersion() throws Exception {
        int[] sent = new int[1];
        new MeasurementServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws SecurityException unless the proxy wrote this descriptor first. Only
                // after it does the next int, the version, get read.
                data.enforceInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
                sent[0] = data.readInt();
                // Gives the reply the no-exception header that the caller reads back before any
                // result.
                reply.writeNoException();
                return true;
            }
        }).initializeCollection(3, "app", null, null, null);
        assertEquals(3, sent[0]);
    }

    @Test
    public void localStubIsFoundUnderItsDescriptor() {
        // Every abstract method gets an empty body, so only asInterface itself is under test.
        MeasurementServiceStub stub = new MeasurementServiceStub() {
            @Override protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) { return false; }
            @Override public void activityCreated(ObjectWrapper a, Bundle b, long t) {}
            @Override public void activityDestroyed(ObjectWrapper a, long t) {}
            @Override public void activityPaused(ObjectWrapper a, long t) {}
            @Override public void activityResumed(ObjectWrapper a, long t) {}
            @Override public void activityStarted(ObjectWrapper a, long t) {}
            @Override public void activityStopped(ObjectWrapper a, long t) {}
            @Override public void addEventCallback(String a, String e, BundleCallback c) {}
            @Override public void initializeCollection(int m, String a, ObjectWrapper f, ObjectWrapper l, ObjectWrapper e) {}
            @Override public void initialize(ObjectWrapper c, EventParams p, long t) {}
            @Override public void logEvent(String o, String e, Bundle p, boolean l, boolean f, long t) {}
            @Override public void registerCallback(String i, BundleCallback c) {}
            @Override public void saveInstanceState(ObjectWrapper a, BundleCallback c, long t) {}
            @Override public void sendEvent(String o, String e, Bundle p) {}
            @Override public void setCurrentScreen(ObjectWrapper a, String s, String c, long t) {}
            @Override public void setDefaultEventParams(Bundle p, long t) {}
            @Override public void setListener(EventHandler r) {}
            @Override public void setUserProperty(String c, String k, ObjectWrapper v, boolean e, long t) {}
        };
        // For a binder in the same process, the stub itself must come back, not a proxy.
        assertSame(stub, MeasurementServiceStub.asInterface(stub));
    }
}

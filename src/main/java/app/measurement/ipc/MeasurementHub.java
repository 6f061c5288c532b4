package app.measurement.ipc;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The client side of the measurement service: runs each call to the service as a task, in order, on one thread.
public final class MeasurementHub {
    static final class Clock {
        long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    final Clock clock = new Clock();
    volatile boolean shutdown;
    final MeasurementService service;
    /**
     * One thread runs tasks one at a time in submission order, so calls reach the service in the
     * order made.
     */
    private final ExecutorService executor = ExecutorFactoryHolder.getFactory().newExecutor(Executors.defaultThreadFactory(), 1);

    public MeasurementHub(Context context, IBinder binder) {
        this.service = MeasurementServiceStub.asInterface(binder);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    public void logEvent(String origin, String name, Bundle params) {
        // Logging only queues a task. The caller's thread never waits on the binder call.
        submit(new LogEventTask(this, null, name, origin, params, false, true));
    }

    public void setUserProperty(String origin, String name, Object value) {
        submit(new SetUserPropertyTask(this, origin, name, value, false));
    }

    void submit(Runnable task) {
        this.executor.execute(task);
    }

    // A fatal error stops all further collection.
    void logException(Exception exception, boolean fatal, boolean log) {
        // "|=" means a fatal error sets shutdown for good. A later non-fatal one never clears it.
        this.shutdown |= fatal;
        if (fatal || log) {
            Log.w("FA", "Error with data collection. Data lost.", exception);
        }
    }
}

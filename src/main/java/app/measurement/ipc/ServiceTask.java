/*
 * Base for queued calls to the measurement service. The constructor stamps both wall-clock and
 * elapsed-realtime values from the hub's clock, so each call carries the time it was queued rather
 * than the time it runs. run calls only onCleanup once the hub is shut down; otherwise it calls
 * runTask, and on any exception it logs and then cleans up.
 */
package app.measurement.ipc;

import android.os.RemoteException;

abstract class ServiceTask implements Runnable {
    final boolean logErrors;
    final long elapsedRealtime;
    final MeasurementHub hub;
    final long wallClockTime;

    protected void onCleanup() {
    }

    ServiceTask(MeasurementHub hub, boolean logErrors) {
        this.hub = hub;
        this.wallClockTime = hub.clock.currentTimeMillis();
        this.elapsedRealtime = hub.clock.elapsedRealtime();
        this.logErrors = logErrors;
    }

    @Override
    public final void run() {
        if (this.hub.shutdown) {
            onCleanup();
        } else {
            try {
                runTask();
            } catch (Exception e) {
                this.hub.logException(e, false, this.logErrors);
                onCleanup();
            }
        }
    }

    abstract void runTask() throws RemoteException;
}

package app.measurement.ipc;

import android.os.RemoteException;

abstract class ServiceTask implements Runnable {
    final boolean logErrors;
    final long endTime;
    final MeasurementHub hub;
    final long startTime;

    protected void onCleanup() {
    }

    ServiceTask(MeasurementHub hub, boolean errors) {
        this.hub = hub;
        this.startTime = hub.clock.currentTimeMillis();
        this.endTime = hub.clock.elapsedRealtime();
        this.logErrors = errors;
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

/*
 * Reports an activity being stopped to the measurement service, with the elapsed realtime captured
 * when the task was queued.
 */
package app.measurement.ipc;

import android.app.Activity;
import android.os.RemoteException;
import java.util.Objects;
import wrapper.ObjectWrapperFactory;

final class ActivityStoppedTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;

    ActivityStoppedTask(ActivityLifecycleListener listener, Activity activity) {
        super(listener.hub, true);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    final void runTask() throws RemoteException {
        // A null service throws here before any transaction, and ServiceTask.run turns that into a
        // logged error.
        Objects.requireNonNull(this.listener.hub.service, "null reference").activityStopped(ObjectWrapperFactory.wrap(this.activity), this.elapsedRealtime);
    }
}

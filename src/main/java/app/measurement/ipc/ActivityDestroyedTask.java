/*
 * Reports an activity's destruction to the measurement service when the task runs, stamped with
 * the elapsed realtime captured at construction rather than at run time.
 */
package app.measurement.ipc;

import android.app.Activity;
import android.os.RemoteException;
import java.util.Objects;
import wrapper.ObjectWrapperFactory;

final class ActivityDestroyedTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;

    ActivityDestroyedTask(ActivityLifecycleListener listener, Activity activity) {
        super(listener.hub, true);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    final void runTask() throws RemoteException {
        // A null service throws here, and ServiceTask.run catches and logs it.
        Objects.requireNonNull(this.listener.hub.service, "null reference").activityDestroyed(ObjectWrapperFactory.wrap(this.activity), this.elapsedRealtime);
    }
}

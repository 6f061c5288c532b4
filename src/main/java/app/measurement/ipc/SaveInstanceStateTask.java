/*
 * Asks the measurement service to save state for an activity, passing the BlockingBundleReceiver
 * as the binder through which the saved Bundle returns. The receiver's awaitBundle is where a
 * caller can wait for that Bundle.
 */
package app.measurement.ipc;

import android.app.Activity;
import android.os.RemoteException;
import java.util.Objects;
import wrapper.ObjectWrapperFactory;

final class SaveInstanceStateTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;
    final BlockingBundleReceiver receiver;

    SaveInstanceStateTask(ActivityLifecycleListener listener, Activity activity, BlockingBundleReceiver receiver) {
        super(listener.hub, true);
        this.listener = listener;
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    final void runTask() throws RemoteException {
        Objects.requireNonNull(this.listener.hub.service, "null reference").saveInstanceState(ObjectWrapperFactory.wrap(this.activity), this.receiver, this.elapsedRealtime);
    }
}

/*
 * Forwards an activity's creation to the measurement service when the task runs, passing a
 * pared-down copy of its saved state and the elapsed-realtime stamp captured when the task was
 * built.
 */
package app.measurement.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import java.util.Objects;
import wrapper.ObjectWrapperFactory;

final class ActivityCreatedTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;
    final Bundle savedInstanceState;

    ActivityCreatedTask(ActivityLifecycleListener listener, Bundle savedInstanceState, Activity activity) {
        super(listener.hub, true);
        this.listener = listener;
        this.savedInstanceState = savedInstanceState;
        this.activity = activity;
    }

    @Override
    final void runTask() throws RemoteException {
        // Only the screen service entry of the saved state is passed on.
        Bundle savedState = null;
        // A null saved state stays null. Otherwise a fresh Bundle is always sent: it is empty when
        // the entry is absent or is not itself a Bundle, so no other keys from the activity's
        // state cross the binder.
        if (this.savedInstanceState != null) {
            Bundle current = new Bundle();
            if (this.savedInstanceState.containsKey("com.google.app_measurement.screen_service")) {
                Object existing = this.savedInstanceState.get("com.google.app_measurement.screen_service");
                if (existing instanceof Bundle) {
                    current.putBundle("com.google.app_measurement.screen_service", (Bundle) existing);
                }
            }
            savedState = current;
        }
        Objects.requireNonNull(this.listener.hub.service, "null reference").activityCreated(ObjectWrapperFactory.wrap(this.activity), savedState, this.elapsedRealtime);
    }
}

/*
 * Forwards each activity lifecycle callback to the hub as a task object that carries this listener
 * and the callback's arguments. Only the save-state callback waits for a result. It passes a
 * receiver to its task, blocks on that receiver for a bounded time, and copies any bundle that
 * arrives into the outgoing state.
 */
package app.measurement.ipc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final MeasurementHub hub;

    ActivityLifecycleListener(MeasurementHub hub) {
        this.hub = hub;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.hub.submit(new ActivityCreatedTask(this, savedInstanceState, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.hub.submit(new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.hub.submit(new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.hub.submit(new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The task gets this receiver so that it can deliver its bundle back to this thread.
        BlockingBundleReceiver receiver = new BlockingBundleReceiver();
        this.hub.submit(new SaveInstanceStateTask(this, activity, receiver));
        // Waits briefly for the service to hand back the state to save.
        Bundle bundle = receiver.awaitBundle(50);
        // When no bundle came back, outState keeps only what the activity itself put there.
        if (bundle != null) {
            outState.putAll(bundle);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.hub.submit(new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.hub.submit(new ActivityStoppedTask(this, activity));
    }
}

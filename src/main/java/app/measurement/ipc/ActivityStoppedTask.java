package app.measurement.ipc;

import android.app.Activity;
import android.os.RemoteException;
import util.ServiceProvider;
import wrapper.ObjectWrapperFactory;

final class ActivityStoppedTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;

    ActivityStoppedTask(ActivityLifecycleListener hub, Activity activity) {
        super(hub.hub, true);
        this.listener = hub;
        this.activity = activity;
    }

    @Override
    final void runTask() throws RemoteException {
        ServiceProvider.getService(this.listener.hub.service).activityStopped(ObjectWrapperFactory.wrap(this.activity), this.endTime);
    }
}

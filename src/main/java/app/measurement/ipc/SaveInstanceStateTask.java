package app.measurement.ipc;

import android.app.Activity;
import android.os.RemoteException;
import util.ServiceProvider;
import wrapper.ObjectWrapperFactory;

final class SaveInstanceStateTask extends ServiceTask {
    final ActivityLifecycleListener listener;
    final Activity activity;
    final BlockingBundleReceiver task;

    SaveInstanceStateTask(ActivityLifecycleListener hub, Activity activity, BlockingBundleReceiver task) {
        super(hub.hub, true);
        this.listener = hub;
        this.activity = activity;
        this.task = task;
    }

    @Override
    final void runTask() throws RemoteException {
        ServiceProvider.getService(this.listener.hub.service).saveInstanceState(ObjectWrapperFactory.wrap(this.activity), this.task, this.endTime);
    }
}

package app.measurement.ipc;

import android.os.RemoteException;
import util.ServiceProvider;
import wrapper.ObjectWrapperFactory;

final class SetUserPropertyTask extends ServiceTask {
    final MeasurementHub propertyHub;
    final String userPropertySource;
    final String name;
    final Object value;
    final boolean persist;

    SetUserPropertyTask(MeasurementHub hub, String userPropertySource, String name, Object value, boolean persist) {
        super(hub, true);
        this.propertyHub = hub;
        this.userPropertySource = userPropertySource;
        this.name = name;
        this.value = value;
        this.persist = persist;
    }

    @Override
    final void runTask() throws RemoteException {
        ServiceProvider.getService(this.propertyHub.service).setUserProperty(this.userPropertySource, this.name, ObjectWrapperFactory.wrap(this.value), this.persist, this.wallClockTime);
    }
}

/*
 * Sends one user property to the measurement service, wrapping the value in an ObjectWrapper so
 * that any Object can cross the binder, and stamping it with the wall-clock time taken when the
 * task was built.
 */
package app.measurement.ipc;

import android.os.RemoteException;
import java.util.Objects;
import wrapper.ObjectWrapperFactory;

final class SetUserPropertyTask extends ServiceTask {
    final MeasurementHub propertyHub;
    final String origin;
    final String name;
    final Object value;
    final boolean persist;

    SetUserPropertyTask(MeasurementHub hub, String origin, String name, Object value, boolean persist) {
        super(hub, true);
        this.propertyHub = hub;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.persist = persist;
    }

    @Override
    final void runTask() throws RemoteException {
        Objects.requireNonNull(this.propertyHub.service, "null reference").setUserProperty(this.origin, this.name, ObjectWrapperFactory.wrap(this.value), this.persist, this.wallClockTime);
    }
}

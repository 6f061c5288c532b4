/*
 * Service-side base for the measurement interface, plus the usual binder lookup. asInterface
 * returns null for a null binder, the local object when the binder lives in this process (so calls
 * skip marshalling), and otherwise a MeasurementServiceProxy.
 */
package app.measurement.ipc;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MeasurementServiceStub extends RemoteStubBase implements MeasurementService {
    public static MeasurementService asInterface(IBinder remote) {
        if (remote == null) {
            return null;
        }
        IInterface localInterface = remote.queryLocalInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        if (localInterface instanceof MeasurementService) {
            return (MeasurementService) localInterface;
        }
        return new MeasurementServiceProxy(remote);
    }

    protected MeasurementServiceStub() {
        super("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
}

// Stand-in for the measurement service at the far end of the app's measurement Binder (a host program
// that cannot be had), not the real thing. It reads the transactions that MeasurementServiceProxy writes
// for events, user properties and activity lifecycle calls, and keeps what it receives.
package measurement.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.measurement.ipc.ParcelUtils;
import wrapper.ObjectWrapperFactory;

public final class MeasurementServiceHost extends Binder {
    public static final class Call {
        public final String name;
        public final String origin;
        public final Object value;
        public final Bundle params;
        public final long timestamp;

        Call(String name, String origin, Object value, Bundle params, long timestamp) {
            this.name = name;
            this.origin = origin;
            this.value = value;
            this.params = params;
            this.timestamp = timestamp;
        }
    }

    private static final String[] LIFECYCLE_CALLS = {"activityStarted", "activityStopped", "activityCreated",
            "activityDestroyed", "activityPaused", "activityResumed", "saveInstanceState"};
    private static final MeasurementServiceHost DEFAULT = new MeasurementServiceHost();

    public final BlockingQueue<Call> events = new LinkedBlockingQueue<>();
    public final BlockingQueue<Call> userProperties = new LinkedBlockingQueue<>();
    public final BlockingQueue<Call> lifecycleCalls = new LinkedBlockingQueue<>();

    public static MeasurementServiceHost get() {
        return DEFAULT;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Only events, user properties and the seven lifecycle calls are answered here; every
        // other transaction returns false, whereas the real service handles the rest of its
        // interface.
        if (code != 2 && code != 4 && (code < 25 || code > 31)) {
            return false;
        }
        data.enforceInterface("com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
        if (code == 2) {
            String origin = data.readString();
            String name = data.readString();
            Bundle params = ParcelUtils.readParcelable(data, Bundle.CREATOR);
            data.readInt();
            data.readInt();
            this.events.add(new Call(name, origin, null, params, data.readLong()));
        } else if (code == 4) {
            String origin = data.readString();
            String name = data.readString();
            Object value = ObjectWrapperFactory.unwrap(data.readStrongBinder());
            data.readInt();
            this.userProperties.add(new Call(name, origin, value, null, data.readLong()));
        } else {
            // 25 to 31: started, stopped, created (with the saved state), destroyed, paused, resumed, saveInstanceState (with a callback).
            Object activity = ObjectWrapperFactory.unwrap(data.readStrongBinder());
            Bundle state = code == 27 ? ParcelUtils.readParcelable(data, Bundle.CREATOR) : null;
            if (code == 31) {
                data.readStrongBinder();
            }
            this.lifecycleCalls.add(new Call(LIFECYCLE_CALLS[code - 25], null, activity, state, data.readLong()));
        }
        reply.writeNoException();
        return true;
    }
}

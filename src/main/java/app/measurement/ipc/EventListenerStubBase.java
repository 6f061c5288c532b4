package app.measurement.ipc;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventListenerStubBase extends RemoteStubBase implements EventHandler {
    public EventListenerStubBase() {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    public abstract void onEvent(String appId, String name, Bundle bundle, long timestamp);

    public abstract int identityHash();

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 reads app id, name, bundle and timestamp in exactly the order the caller wrote
        // them.
        if (code == 1) {
            onEvent(data.readString(), data.readString(), ParcelUtils.readParcelable(data, Bundle.CREATOR), data.readLong());
            reply.writeNoException();
            return true;
        }
        // Code 2 writes the no-exception header before the hash, as the reply format expects.
        if (code == 2) {
            int hash = identityHash();
            reply.writeNoException();
            reply.writeInt(hash);
            return true;
        }
        // Any other code is reported as not handled.
        return false;
    }
}

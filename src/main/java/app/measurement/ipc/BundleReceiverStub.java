/*
 * Binder-side receiver for one call. Transaction code 1 unmarshals a Bundle and passes it to
 * onBundleReceived, then writes an empty exception header; any other code is reported as
 * unhandled.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends RemoteStubBase implements BundleCallback {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        onBundleReceived(ParcelUtils.readParcelable(data, Bundle.CREATOR));
        reply.writeNoException();
        return true;
    }
}

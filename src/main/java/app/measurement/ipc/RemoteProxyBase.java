/*
 * Shared plumbing for client proxies. newRequest starts a Parcel with the interface token, and
 * transactChecked sends it synchronously, turns an exception written by the remote into a thrown
 * one, and recycles both parcels.
 */
package app.measurement.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String interfaceDescriptor;

    protected RemoteProxyBase(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel newRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.interfaceDescriptor);
        return data;
    }

    /**
     * Takes ownership of data: it is recycled even when transact or readException throws, so
     * callers must not use it afterwards.
     */
    protected final void transactChecked(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

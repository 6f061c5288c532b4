/*
 * Client-side marshalling for the measurement service. Each method opens a request Parcel that
 * carries the interface token, writes its arguments in parameter order, and sends it with a fixed
 * transaction code through transactChecked, which rethrows any exception the remote wrote into the
 * reply. The order and type of each write must match what the remote reads for that code; swapping
 * two writes or two codes would hand the remote mismatched values rather than fail here. No method
 * returns data, since results come back through callback binders.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import wrapper.ObjectWrapper;

public final class MeasurementServiceProxy extends RemoteProxyBase implements MeasurementService {
    /**
     * Built by MeasurementServiceStub.asInterface when the binder lives in another process; the
     * descriptor is the token every request starts with.
     */
    MeasurementServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    @Override
    public final void logEvent(String origin, String event, Bundle params, boolean input, boolean output, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        request.writeString(origin);
        request.writeString(event);
        ParcelUtils.writeParcelable(request, params);
        // The two booleans are positional: LogEventTask passes persistEvent and then
        // internalEvent, and they are written in that order.
        ParcelUtils.writeBoolean(request, input);
        ParcelUtils.writeBoolean(request, output);
        request.writeLong(timestamp);
        transactChecked(2, request);
    }

    @Override
    public final void initializeCollection(int version, String key, ObjectWrapper value1, ObjectWrapper value2, ObjectWrapper value3) throws RemoteException {
        Parcel request = newRequest();
        request.writeInt(version);
        request.writeString(key);
        // The three wrappers are written as binder interfaces, in the same order as the
        // interface's factory, flush and finish parameters.
        ParcelUtils.writeInterface(request, value1);
        ParcelUtils.writeInterface(request, value2);
        ParcelUtils.writeInterface(request, value3);
        transactChecked(33, request);
    }

    @Override
    public final void activityStopped(ObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        // All activity lifecycle calls share one layout, the wrapped activity followed by a long
        // timestamp, and differ only in code: started 25, stopped 26, created 27, destroyed 28,
        // paused 29, resumed 30.
        ParcelUtils.writeInterface(request, activity);
        request.writeLong(timestamp);
        transactChecked(26, request);
    }

    @Override
    public final void activityPaused(ObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        request.writeLong(timestamp);
        transactChecked(29, request);
    }

    @Override
    public final void registerCallback(String source, BundleCallback callback) throws RemoteException {
        Parcel request = newRequest();
        request.writeString(source);
        // The callback is sent as a binder, so the remote can later call back into this process,
        // for example into a BundleReceiverStub subclass.
        ParcelUtils.writeInterface(request, callback);
        transactChecked(6, request);
    }

    @Override
    public final void addEventCallback(String originApp, String eventTag, BundleCallback callback) throws RemoteException {
        Parcel request = newRequest();
        request.writeString(originApp);
        request.writeString(eventTag);
        ParcelUtils.writeInterface(request, callback);
        transactChecked(10, request);
    }

    @Override
    public final void sendEvent(String origin, String event, Bundle params) throws RemoteException {
        Parcel request = newRequest();
        request.writeString(origin);
        request.writeString(event);
        // Unlike logEvent, this sends no flags and no timestamp, only the two strings and the
        // bundle.
        ParcelUtils.writeParcelable(request, params);
        transactChecked(9, request);
    }

    @Override
    public final void setListener(EventHandler listener) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, listener);
        transactChecked(35, request);
    }

    @Override
    public final void initialize(ObjectWrapper context, EventParams params, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, context);
        ParcelUtils.writeParcelable(request, params);
        request.writeLong(timestamp);
        transactChecked(1, request);
    }

    @Override
    public final void setDefaultEventParams(Bundle params, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        // Default params carry only the bundle and a timestamp, with no origin string.
        ParcelUtils.writeParcelable(request, params);
        request.writeLong(timestamp);
        transactChecked(8, request);
    }

    @Override
    public final void activityCreated(ObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        // savedState is null when the activity had no saved state, which is what
        // ActivityCreatedTask sends in that case.
        ParcelUtils.writeParcelable(request, savedState);
        request.writeLong(timestamp);
        transactChecked(27, request);
    }

    @Override
    public final void activityResumed(ObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        request.writeLong(timestamp);
        transactChecked(30, request);
    }

    @Override
    public final void setCurrentScreen(ObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        // Parcel.writeString accepts null, so either name may be absent; the screen name always
        // precedes the class.
        request.writeString(screenName);
        request.writeString(screenClass);
        request.writeLong(timestamp);
        transactChecked(15, request);
    }

    @Override
    public final void setUserProperty(String origin, String name, ObjectWrapper value, boolean persist, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        request.writeString(origin);
        request.writeString(name);
        // The value is boxed in an ObjectWrapper and written as an interface rather than by type,
        // so any Object held by SetUserPropertyTask can cross.
        ParcelUtils.writeInterface(request, value);
        ParcelUtils.writeBoolean(request, persist);
        request.writeLong(timestamp);
        transactChecked(4, request);
    }

    @Override
    public final void saveInstanceState(ObjectWrapper activity, BundleCallback callback, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        // The callback is where the saved state comes back; SaveInstanceStateTask passes a
        // BlockingBundleReceiver, which offers awaitBundle for waiting on it.
        ParcelUtils.writeInterface(request, callback);
        request.writeLong(timestamp);
        transactChecked(31, request);
    }

    @Override
    public final void activityStarted(ObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        request.writeLong(timestamp);
        transactChecked(25, request);
    }

    @Override
    public final void activityDestroyed(ObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel request = newRequest();
        ParcelUtils.writeInterface(request, activity);
        request.writeLong(timestamp);
        transactChecked(28, request);
    }
}

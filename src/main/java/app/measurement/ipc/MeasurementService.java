/*
 * Declares the calls a client makes on the measurement service across a binder.
 * MeasurementServiceProxy marshals each one into a transaction, and
 * MeasurementServiceStub.asInterface picks either a local object or that proxy. Results come back
 * through BundleCallback arguments rather than return values, as saveInstanceState does with a
 * BlockingBundleReceiver. Every method can throw RemoteException when the remote side fails.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import wrapper.ObjectWrapper;

public interface MeasurementService extends IInterface {
    /**
     * The timestamp is whatever the caller passes. The activity tasks send elapsed realtime, while
     * the logEvent and setUserProperty tasks send wall-clock milliseconds.
     */
    void activityCreated(ObjectWrapper activity, Bundle savedInstanceState, long timestamp) throws RemoteException;

    void activityDestroyed(ObjectWrapper activity, long timestamp) throws RemoteException;

    void activityPaused(ObjectWrapper activity, long timestamp) throws RemoteException;

    void activityResumed(ObjectWrapper activity, long timestamp) throws RemoteException;

    void activityStarted(ObjectWrapper activity, long timestamp) throws RemoteException;

    void activityStopped(ObjectWrapper activity, long timestamp) throws RemoteException;

    void addEventCallback(String appId, String eventId, BundleCallback callback) throws RemoteException;

    void initializeCollection(int mode, String appId, ObjectWrapper factory, ObjectWrapper flush, ObjectWrapper finish) throws RemoteException;

    void initialize(ObjectWrapper context, EventParams params, long timestamp) throws RemoteException;

    void logEvent(String origin, String event, Bundle params, boolean loggable, boolean financial, long timestamp) throws RemoteException;

    void registerCallback(String taskId, BundleCallback callback) throws RemoteException;

    void saveInstanceState(ObjectWrapper activity, BundleCallback callback, long timestamp) throws RemoteException;

    void sendEvent(String origin, String event, Bundle params) throws RemoteException;

    void setCurrentScreen(ObjectWrapper activity, String screenName, String overrideClass, long timestamp) throws RemoteException;

    void setDefaultEventParams(Bundle params, long timestamp) throws RemoteException;

    void setListener(EventHandler listener) throws RemoteException;

    void setUserProperty(String origin, String name, ObjectWrapper value, boolean persist, long timestamp) throws RemoteException;
}

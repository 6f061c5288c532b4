package app.measurement.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import wrapper.ObjectWrapper;

public interface MeasurementService extends IInterface {
    void activityCreated(ObjectWrapper activity, Bundle savedInstanceState, long startTime) throws RemoteException;

    void activityDestroyed(ObjectWrapper activity, long endTime) throws RemoteException;

    void activityPaused(ObjectWrapper activity, long presentTime) throws RemoteException;

    void activityResumed(ObjectWrapper activity, long presentTime) throws RemoteException;

    void activityStarted(ObjectWrapper activity, long presentTime) throws RemoteException;

    void activityStopped(ObjectWrapper activity, long presentTime) throws RemoteException;

    void addEventCallback(String appId, String eventId, BundleCallback callback) throws RemoteException;

    void initializeCollection(int mode, String appId, ObjectWrapper factory, ObjectWrapper flush, ObjectWrapper finish) throws RemoteException;

    void initialize(ObjectWrapper context, EventParams params, long presentTime) throws RemoteException;

    void logEvent(String origin, String event, Bundle params, boolean loggable, boolean financial, long presentTime) throws RemoteException;

    void registerCallback(String taskId, BundleCallback callback) throws RemoteException;

    void saveInstanceState(ObjectWrapper activity, BundleCallback callback, long presentTime) throws RemoteException;

    void sendEvent(String origin, String event, Bundle params) throws RemoteException;

    void setCurrentScreen(ObjectWrapper activity, String screenName, String overrideClass, long presentTime) throws RemoteException;

    void setDefaultEventParams(Bundle params, long presentTime) throws RemoteException;

    void setListener(ListenerRegistration registration) throws RemoteException;

    void setUserProperty(String clientId, String key, ObjectWrapper value, boolean isEncrypted, long presentTime) throws RemoteException;
}

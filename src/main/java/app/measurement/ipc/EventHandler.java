package app.measurement.ipc;

import android.os.IInterface;

/**
 * Binder interface of the measurement event handler, implemented by EventListenerStubBase.
 */
public interface EventHandler extends IInterface {
}

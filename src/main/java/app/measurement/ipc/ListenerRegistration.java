package app.measurement.ipc;

import android.os.IInterface;

public interface ListenerRegistration extends IInterface {
}

/*
 * A binder interface that delivers a single Bundle to its implementer.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void onBundleReceived(Bundle bundle);
}

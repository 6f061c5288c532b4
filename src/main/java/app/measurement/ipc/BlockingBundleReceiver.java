/*
 * Hands a Bundle from a binder callback thread to a waiting caller. onBundleReceived stores it and
 * wakes the waiter, and awaitBundle blocks up to a timeout for it. Both sides lock the same
 * AtomicReference, whose monitor also guards the received flag.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BlockingBundleReceiver extends BundleReceiverStub {
    private boolean received;
    private final AtomicReference<Bundle> slot = new AtomicReference<>();

    /**
     * Returns the value under key "r" cast to expectedType, or null when the bundle or that entry
     * is null. For example, a Long under "r" asked for as String.class is logged and the
     * ClassCastException is rethrown.
     */
    public static final Object extractValue(Bundle bundle, Class expectedType) {
        Object result;
        found:
        {
            if (bundle != null) {
                Object raw = bundle.get("r");
                if (raw != null) {
                    try {
                        result = expectedType.cast(raw);
                        break found;
                    } catch (ClassCastException exception) {
                        Log.w("AM", String.format("Unexpected object type. Expected, Received: %s, %s", expectedType.getCanonicalName(), raw.getClass().getCanonicalName()), exception);
                        throw exception;
                    }
                }
            }
            result = null;
        }
        return result;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) {
        synchronized (this.slot) {
            try {
                this.slot.set(bundle);
                this.received = true;
            } finally {
                this.slot.notify();
            }
        }
    }

    public final Bundle awaitBundle(long timeoutMillis) {
        synchronized (this.slot) {
            // The flag lets a bundle that arrived before the wait return at once. After a timeout
            // with no delivery the slot is still empty, so the result is null, and an interrupt
            // also yields null.
            if (!this.received) {
                try {
                    this.slot.wait(timeoutMillis);
                } catch (InterruptedException ignored) {
                    return null;
                }
            }
            return this.slot.get();
        }
    }
}

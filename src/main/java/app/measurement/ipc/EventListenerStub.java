/*
 * Wraps an events.EventListener for the stub base by passing each onEvent call straight through.
 * It reports the wrapped listener's identity hash, so two stubs around one listener return the
 * same value.
 */
package app.measurement.ipc;

import android.os.Bundle;
import events.EventListener;

final class EventListenerStub extends EventListenerStubBase {
    private final EventListener listener;

    EventListenerStub(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public final void onEvent(String appId, String name, Bundle bundle, long timestamp) {
        this.listener.onEvent(appId, name, bundle, timestamp);
    }

    @Override
    public final int identityHash() {
        return System.identityHashCode(this.listener);
    }
}

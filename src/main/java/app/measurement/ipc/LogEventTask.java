/*
 * Carries one event to the measurement service's logEvent. Its arguments are fixed at construction
 * and sent when the task runs, and the two booleans go across in the order persistEvent, then
 * internalEvent.
 */
package app.measurement.ipc;

import android.os.Bundle;
import android.os.RemoteException;
import java.util.Objects;

final class LogEventTask extends ServiceTask {
    final MeasurementHub eventHub;
    final boolean internalEvent;
    final String origin;
    final boolean persistEvent;
    final String eventName;
    final Bundle params;
    final Long timestamp;

    LogEventTask(MeasurementHub hub, Long timestamp, String eventName, String origin, Bundle params, boolean persistEvent, boolean internalEvent) {
        super(hub, true);
        this.eventHub = hub;
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.origin = origin;
        this.params = params;
        this.persistEvent = persistEvent;
        this.internalEvent = internalEvent;
    }

    @Override
    final void runTask() throws RemoteException {
        // Without an explicit timestamp the time taken when the task was created is used.
        long ts = this.timestamp != null ? this.timestamp : this.wallClockTime;
        // The fallback is wall-clock milliseconds, not the elapsed-realtime value that the
        // activity tasks send.
        Objects.requireNonNull(this.eventHub.service, "null reference").logEvent(this.origin, this.eventName, this.params, this.persistEvent, this.internalEvent, ts);
    }
}

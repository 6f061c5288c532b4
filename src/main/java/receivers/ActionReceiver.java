package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/** A receiver of one of the app's own broadcasts, registered for its action and not exported. */
public abstract class ActionReceiver extends BroadcastReceiver {

    private final String action;

    protected ActionReceiver(String action) {
        this.action = action;
    }

    public void register(Context context) {
        // From Android 13 the export flag is required. Before that there is no flag, so only
        // senders holding the package's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION get through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(action), context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Throws IllegalArgumentException if this receiver is not currently registered with that
     * context.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}

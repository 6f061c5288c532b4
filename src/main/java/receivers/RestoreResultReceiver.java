package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Told by RestoreService how the restore went (extra is_restore_success). */
public abstract class RestoreResultReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.telbeza.lonestar.RESTORE_FINISHED";

    protected abstract void onRestoreResult(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        onRestoreResult(intent);
    }

    public void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ACTION));
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}

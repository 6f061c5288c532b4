package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Told by CheckBackupService whether the server holds a backup (extra is_backup_available). */
public abstract class BackupCheckReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.telbeza.lonestar.BACKUP_CHECKED";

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

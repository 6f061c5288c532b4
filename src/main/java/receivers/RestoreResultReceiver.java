/*
 * Hands every broadcast it receives, as the whole intent, to onRestoreResult, so the subclass
 * reads the extras itself. ACTION is passed to the ActionReceiver constructor.
 */
package receivers;

import android.content.Context;
import android.content.Intent;

/** Told by RestoreService how the restore went (extra is_restore_success). */
public abstract class RestoreResultReceiver extends ActionReceiver {

    public static final String ACTION = "com.telbeza.lonestar.RESTORE_FINISHED";

    protected RestoreResultReceiver() {
        super(ACTION);
    }

    protected abstract void onRestoreResult(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        onRestoreResult(intent);
    }
}

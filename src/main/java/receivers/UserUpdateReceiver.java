package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Told when UserInfoFetcherService has saved the user's published data. */
public abstract class UserUpdateReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.telbeza.lonestar.USER_INFO_FETCHED";

    public abstract void onUserUpdated();

    @Override
    public void onReceive(Context context, Intent intent) {
        onUserUpdated();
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

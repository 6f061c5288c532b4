/*
 * Turns each received broadcast into a bare onUserUpdated call. The intent and its extras are
 * dropped, so the broadcast carries no data to subclasses.
 */
package receivers;

import android.content.Context;
import android.content.Intent;

/** Told when UserInfoFetcherService has saved the user's published data. */
public abstract class UserUpdateReceiver extends ActionReceiver {

    public static final String ACTION = "com.telbeza.lonestar.USER_INFO_FETCHED";

    protected UserUpdateReceiver() {
        super(ACTION);
    }

    public abstract void onUserUpdated();

    @Override
    public void onReceive(Context context, Intent intent) {
        onUserUpdated();
    }
}

package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Gets the serial number and voucher availability reply that SNOrVoucherAvailabilityService saved. */
public abstract class PurchaseInfoReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.telbeza.lonestar.SNOrVoucherAvailability_check";

    public abstract void onPurchaseInfoReceived(String responseData);

    @Override
    public void onReceive(Context context, Intent intent) {
        onPurchaseInfoReceived(intent.getStringExtra("response_string"));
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

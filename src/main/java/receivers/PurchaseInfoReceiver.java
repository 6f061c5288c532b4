/*
 * Turns each broadcast it receives into a call of onPurchaseInfoReceived with the intent's
 * response_string extra. Subclasses supply the handling, and ACTION goes to the ActionReceiver
 * constructor.
 */
package receivers;

import android.content.Context;
import android.content.Intent;

/** Gets the serial number and voucher availability reply that SNOrVoucherAvailabilityService saved. */
public abstract class PurchaseInfoReceiver extends ActionReceiver {

    public static final String ACTION = "com.telbeza.lonestar.SNOrVoucherAvailability_check";

    protected PurchaseInfoReceiver() {
        super(ACTION);
    }

    public abstract void onPurchaseInfoReceived(String responseData);

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the intent carries no response_string extra, so
        // implementations must accept null.
        onPurchaseInfoReceived(intent.getStringExtra("response_string"));
    }
}

package subscription;

import android.content.Context;

import app.lists.AppPrefs;

import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.inapp.roomdb.PurchaseDatabase;

/** Answers whether the user holds a licence, from the licence state the app stores. */
public class SubscriptionManager {

    private static SubscriptionManager instance;

    public static synchronized SubscriptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    /** A verified receipt that has not expired, or an activated serial number or voucher. */
    public Boolean isSubscribed() {
        boolean receiptValid = AppPrefs.isReceiptAvailable() && !AppPrefs.isInappOrSubscriptionPurchasedExpired();
        return receiptValid || AppPrefs.isSerialNumberAvailable() || AppPrefs.isVoucherBasedPurchase();
    }

    /** The app's local database (the one BackupTask sends and RestoreService puts back). */
    public PurchaseDatabase getDatabase() {
        return PurchaseDatabase.Companion.getDatabase(StandaloneApplication.getAppContext());
    }
}

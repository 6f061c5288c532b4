package subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.lists.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @Test
    public void subscribedOnlyWithAValidReceiptSerialNumberOrVoucher() {
        SubscriptionManager manager = SubscriptionManager.getInstance(RuntimeEnvironment.getApplication());
        // Flags persist across the steps below, so each check runs on top of the flags set before
        // it.
        assertFalse(manager.isSubscribed());

        AppPrefs.setReceiptAvailable(true);
        assertTrue(manager.isSubscribed());

        AppPrefs.setInappOrSubscriptionPurchasedExpired(true);
        // The expired flag outweighs an available receipt.
        assertFalse(manager.isSubscribed());

        AppPrefs.setVoucherBasedPurchase(true);
        // A voucher counts even while the expired flag is still set.
        assertTrue(manager.isSubscribed());
    }
}

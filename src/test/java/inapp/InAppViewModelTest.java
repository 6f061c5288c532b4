package inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.lists.AppPrefs;
import app.titleservice.SkyscapeTitleManager;
import app.titleservice.SkyscapeTitleManagerTest;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.telbeza.lonestar.inapp.roomdb.PurchaseRepository;
import com.telbeza.lonestar.models.ReceiptApiResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telbeza.lonestar.inapp.roomdb.DBPurchase;

/** The server's reply to a receipt, as handleReceiptResponse applies it; and a restore with nothing owned. */
@RunWith(RobolectricTestRunner.class)
public class InAppViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final InAppViewModel model = new InAppViewModel(app);
    private final PurchaseRepository store = new PurchaseRepository(app);

    /**
     * Stores a purchase for token-1 and then applies a one-product server reply for the same
     * product with the given StatusCode, ExpireDate and Message. It returns the title manager it
     * used.
     */
    private SkyscapeTitleManager handle(String statusCode, String expireDate, String message) throws Exception {
        // The purchase is stored first so that the expiry case has a stored record to drop.
        store.savePurchase(new DBPurchase("token-1", "com.telbeza.Lonestar.cardiacicd", "sub.cardiacicd.yearly", "GPA.1",
                "{}", 1L, 1, false, true));
        Purchase owned = new Purchase("{\"productId\":\"sub.cardiacicd.yearly\",\"purchaseToken\":\"token-1\"}", "");
        // statusCode goes in unquoted as a JSON number; expireDate and message go in as strings.
        String reply = "{\"status\":\"success\",\"code\":\"0\",\"message\":\"\",\"Data\":[{\"ProductId\":\"sub.cardiacicd.yearly\","
                + "\"InAppPurchaseIds\":[\"cardiacicd.ed20\"],\"IsSubscription\":true,\"StatusCode\":" + statusCode
                + ",\"ExpireDate\":\"" + expireDate + "\",\"Message\":\"" + message + "\"}]}";
        SkyscapeTitleManager titles = SkyscapeTitleManagerTest.connect();
        model.handleReceiptResponse(new Gson().fromJson(reply, ReceiptApiResponse.class), titles, List.of(owned));
        return titles;
    }

    @Test
    public void validReceiptIsStoredAndReportedAsSuccess() throws Exception {
        // A far-future ExpireDate keeps the receipt unexpired.
        SkyscapeTitleManager titles = handle("1", "2999-01-01T00:00:00Z", "");
        assertEquals(Boolean.TRUE, model.getPurchaseSuccessEvent().getValue());
        assertTrue("the title opens with the stored receipt", titles.getTitleSource().isLocked(AppPrefs.getAccountCustomerId()));
        assertFalse(AppPrefs.isInappOrSubscriptionPurchasedExpired());
    }

    @Test
    public void expiredSubscriptionAsksForRenewalAndDropsTheStoredPurchase() throws Exception {
        // StatusCode is the same as in the valid case; only the past ExpireDate and the message
        // differ, yet expiry is expected.
        handle("1", "2020-01-01T00:00:00Z", "Your subscription has expired.");
        assertEquals("Your subscription has expired.", model.getRenewMessage().getValue());
        assertTrue(AppPrefs.isInappOrSubscriptionPurchasedExpired());
        assertNull(store.getPurchaseByProductId("sub.cardiacicd.yearly"));
        assertNull(model.getPurchaseSuccessEvent().getValue());
    }

    @Test
    public void errorReplyIsShownAndStoresNothing() {
        SkyscapeTitleManager titles = SkyscapeTitleManagerTest.connect();
        ReceiptApiResponse reply = new Gson().fromJson("{\"status\":\"failure\",\"code\":\"1\",\"message\":\"Not verified.\"}",
                ReceiptApiResponse.class);
        // The failure reply has no Data and no owned purchases are passed, so there is nothing to
        // store.
        model.handleReceiptResponse(reply, titles, List.of());
        assertEquals("Not verified.", model.getReceiptErrorEvent().getValue());
        assertNull(model.getPurchaseSuccessEvent().getValue());
        assertFalse(titles.getTitleSource().isLocked(AppPrefs.getAccountCustomerId()));
    }

    @Test
    public void restoreWithNothingOwnedFailsWithoutAsking() {
        model.restorePurchases();
        assertEquals(Boolean.TRUE, model.getRestoreFailed().getValue());
        assertEquals(PurchaseAction.RESTORE, model.getActionEvent().getValue());
        // Loading is never set, and a null value shows that no request was made.
        assertNull("no request to the server", model.getLoading().getValue());
    }
}

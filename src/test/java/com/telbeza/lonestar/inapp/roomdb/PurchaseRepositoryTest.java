package com.telbeza.lonestar.inapp.roomdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PurchaseRepositoryTest {

    @Test
    public void storedPurchaseIsFoundByProductUntilDeleted() {
        PurchaseRepository store = new PurchaseRepository(RuntimeEnvironment.getApplication());
        DBPurchase purchase = new DBPurchase("token-1", "com.telbeza.lonestar", "sub.cardiacicd", "GPA.1",
                "{\"productId\":\"sub.cardiacicd\"}", 1700000000000L, 1, false, true);
        // Saving the same purchase twice must still leave a single row, as the size check below
        // requires.
        store.savePurchase(purchase);
        store.savePurchase(purchase);

        assertEquals(1, store.getAllPurchases().size());
        DBPurchase found = store.getPurchaseByProductId("sub.cardiacicd");
        assertEquals("token-1", found.getPurchaseToken());
        assertEquals("{\"productId\":\"sub.cardiacicd\"}", found.getReceiptData());
        assertTrue(found.isAutoRenewing());

        // After deletion, a lookup by product returns null rather than throwing, and the full list
        // is empty.
        store.deletePurchase(found);
        assertNull(store.getPurchaseByProductId("sub.cardiacicd"));
        assertTrue(store.getAllPurchases().isEmpty());
    }
}

package com.telbeza.lonestar.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telbeza.lonestar.inapp.roomdb.PurchaseRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {

    @Test
    public void ownsNothingUntilATestAddsAPurchaseWhichIsThenStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingClientLifecycle billing = new BillingClientLifecycle(app);
        // Observing a created activity's lifecycle runs the billing object's lifecycle callbacks.
        // Idling the main looper then lets posted work finish before the purchases are read.
        Robolectric.buildActivity(ComponentActivity.class).create().get().getLifecycle().addObserver(billing);
        shadowOf(Looper.getMainLooper()).idle();
        // With no purchase added yet, the list is empty rather than null.
        assertTrue(billing.getPurchases().getValue().isEmpty());

        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.telbeza.lonestar\",\"productId\":\"sub.cardiacicd\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":false}";
        BillingClient.addTestPurchase(app, BillingClient.ProductType.SUBS, new Purchase(json, "signature"));
        // A second observed lifecycle is what picks up the purchase added after the first query.
        Robolectric.buildActivity(ComponentActivity.class).create().get().getLifecycle().addObserver(billing);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sub.cardiacicd", billing.getPurchases().getValue().get(0).getProducts().get(0));
        assertEquals(json, new PurchaseRepository(app).getPurchaseByProductId("sub.cardiacicd").getReceiptData());
    }
}

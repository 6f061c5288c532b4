package com.telbeza.lonestar.inapp;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.telbeza.lonestar.inapp.roomdb.PurchaseRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import inapp.PurchaseUtilsKt;
import livedata.BillingLiveData;
import com.telbeza.lonestar.inapp.roomdb.DBPurchase;

/**
 * The app's one connection to Google Play Billing. Screens observe it with their lifecycle; it queries the
 * current title's products and the owned purchases, and keeps each owned purchase in the local store so that
 * InAppViewModel.validateStoredReceipts can send it to the server.
 */
public class BillingClientLifecycle implements LifecycleEventObserver, BillingClientStateListener, PurchasesUpdatedListener {
    private static final String TAG = "BillingLifecycle";

    private final Application app;
    private final PurchaseRepository purchaseStore;
    private final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    private final BillingLiveData<List<Purchase>> purchaseUpdateEvent = new BillingLiveData<>();
    private final MutableLiveData<Map<String, ProductDetails>> productDetailsMap = new MutableLiveData<>();
    private final BillingLiveData<Boolean> billingUnavailableEvent = new BillingLiveData<>();
    private final MutableLiveData<Boolean> billingReady = new MutableLiveData<>();
    private final BillingLiveData<String> messageEvent = new BillingLiveData<>();
    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    private final Map<String, List<Purchase>> ownedByType = new HashMap<>();
    private BillingClient billingClient;

    public BillingClientLifecycle(Application app) {
        this.app = app;
        this.purchaseStore = new PurchaseRepository(app);
    }

    public MutableLiveData<List<Purchase>> getPurchases() {
        return purchases;
    }

    public BillingLiveData<List<Purchase>> getPurchaseUpdateEvent() {
        return purchaseUpdateEvent;
    }

    public MutableLiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return productDetailsMap;
    }

    public BillingLiveData<Boolean> getBillingUnavailableEvent() {
        return billingUnavailableEvent;
    }

    public MutableLiveData<Boolean> billingReady() {
        return billingReady;
    }

    public BillingLiveData<String> getMessageEvent() {
        return messageEvent;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_CREATE acts, so each screen that observes this object triggers one refresh when
        // it is created.
        if (event != Lifecycle.Event.ON_CREATE) {
            return;
        }
        // The client is built once and shared by every later screen, because purchase updates
        // reach this one listener.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        }
        // When not ready, the queries run from onBillingSetupFinished once the connection
        // succeeds.
        if (billingClient.isReady()) {
            // A new screen may have loaded another title: refresh its products and the owned purchases.
            queryProductDetails();
            queryPurchases();
        } else {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        // Other response codes are only logged, and billingReady keeps its previous value.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingReady.postValue(Boolean.TRUE);
            queryProductDetails();
            queryPurchases();
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            billingUnavailableEvent.postValue(Boolean.TRUE);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        // No reconnect happens here; the next ON_CREATE sees isReady false and connects again.
        billingReady.postValue(Boolean.FALSE);
    }

    private void queryProductDetails() {
        // In-app editions and subscriptions need separate queries because each query carries one
        // product type.
        queryProductDetails(PurchaseUtilsKt.getEditionProductIds(), BillingClient.ProductType.INAPP);
        queryProductDetails(PurchaseUtilsKt.getSubscriptionProductIds(), BillingClient.ProductType.SUBS);
    }

    private void queryProductDetails(List<String> productIds, String productType) {
        // No query is sent for an empty id list.
        if (productIds.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Product details query failed: " + billingResult.getDebugMessage());
                        return;
                    }
                    // Results are merged by product id and never cleared, so products of titles
                    // loaded earlier stay in the map. A copy is posted so that observers never see
                    // later changes.
                    synchronized (productDetails) {
                        for (ProductDetails details : productDetailsList) {
                            productDetails.put(details.getProductId(), details);
                        }
                        productDetailsMap.postValue(new HashMap<>(productDetails));
                    }
                });
    }

    private void queryPurchases() {
        queryPurchases(BillingClient.ProductType.INAPP);
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    private void queryPurchases(String productType) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchaseList) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "Purchases query failed: " + billingResult.getDebugMessage());
                        return;
                    }
                    // Every PURCHASED purchase is saved again on each query. The token key makes
                    // this an overwrite, not a duplicate.
                    storePurchases(purchaseList);
                    // The two product types answer in separate callbacks. Keeping the latest list
                    // per type makes each post the union. For example, 2 editions then 1
                    // subscription post 2, then 3. A failed query keeps that type's previous list.
                    synchronized (ownedByType) {
                        ownedByType.put(productType, purchaseList);
                        List<Purchase> owned = new ArrayList<>();
                        for (List<Purchase> list : ownedByType.values()) {
                            owned.addAll(list);
                        }
                        purchases.postValue(owned);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        // A null list with OK is treated like an error and reported through messageEvent.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            storePurchases(purchaseList);
            purchaseUpdateEvent.postValue(purchaseList);
            // Re-querying refreshes the full owned list, which the update event alone does not
            // carry.
            queryPurchases();
        } else {
            Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            // Any failure, including a user cancel, is passed on as the debug message.
            messageEvent.postValue(billingResult.getDebugMessage());
        }
    }

    // Keeps each completed purchase in the local store until the server has verified its receipt.
    private void storePurchases(List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            // Pending and other states are not stored, so only completed purchases reach the
            // server.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Only the first product id is kept, even when a purchase covers several products.
                purchaseStore.savePurchase(new DBPurchase(purchase.getPurchaseToken(), purchase.getPackageName(),
                        purchase.getProducts().get(0), purchase.getOrderId(), purchase.getOriginalJson(),
                        purchase.getPurchaseTime(), purchase.getPurchaseState(), purchase.isAcknowledged(),
                        purchase.isAutoRenewing()));
            }
        }
    }

    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The result is only logged; callers get no success or failure signal.
        billingClient.acknowledgePurchase(params, billingResult ->
                Log.d(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
    }

    /**
     * Returns the Play response code so the caller can react to it.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        Log.d(TAG, "launchBillingFlow: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        return billingResult.getResponseCode();
    }
}

// Stand-in for Google Play Billing's BillingClient (the library is not served here); not the real thing.
// There is no store behind it: it always answers unpaid. No purchase is owned and a purchase flow never
// completes. Only a test's own calls add something: addTestProduct a product on offer (with its price),
// addTestPurchase an owned purchase, told to the connected clients' listeners as Play tells a purchase made
// outside the app, and setTestBillingUnavailable a device where Play billing is unavailable.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {
    // Purchases owned on this device, per application and product type.
    private static final Map<Context, Map<String, List<Purchase>>> OWNED = new WeakHashMap<>();
    // Products on offer, per application and product type.
    private static final Map<Context, List<ProductDetails>> OFFERED = new WeakHashMap<>();
    private static final Map<BillingClient, Boolean> CLIENTS = new WeakHashMap<>();
    private static final Map<Context, Boolean> UNAVAILABLE = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: records a purchase as owned by the given application. */
    public static void addTestPurchase(Context context, String productType, Purchase purchase) {
        owned(context.getApplicationContext(), productType).add(purchase);
        List<BillingClient> clients;
        synchronized (BillingClient.class) {
            clients = new ArrayList<>(CLIENTS.keySet());
        }
        for (BillingClient client : clients) {
            if (client.ready && client.listener != null && client.context == context.getApplicationContext()) {
                List<Purchase> updated = new ArrayList<>();
                updated.add(purchase);
                client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), updated);
            }
        }
    }

    /** For tests only: Play billing is unavailable to the given application (no store account, an old store). */
    public static synchronized void setTestBillingUnavailable(Context context) {
        UNAVAILABLE.put(context.getApplicationContext(), Boolean.TRUE);
    }

    /** For tests only: offers a product (the store's JSON of its details) to the given application. */
    public static synchronized void addTestProduct(Context context, String productDetailsJson) throws JSONException {
        List<ProductDetails> offered = OFFERED.get(context.getApplicationContext());
        if (offered == null) {
            offered = new ArrayList<>();
            OFFERED.put(context.getApplicationContext(), offered);
        }
        offered.add(new ProductDetails(productDetailsJson));
    }

    private static synchronized List<Purchase> owned(Context context, String productType) {
        Map<String, List<Purchase>> byType = OWNED.get(context);
        if (byType == null) {
            byType = new HashMap<>();
            OWNED.put(context, byType);
        }
        List<Purchase> list = byType.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            byType.put(productType, list);
        }
        return list;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub onBillingSetupFinished runs on the caller's thread before startConnection
     * returns; the library binds to the Play service and calls back later on the main thread.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (BillingClient.class) {
            if (UNAVAILABLE.containsKey(context)) {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing unavailable"));
                return;
            }
        }
        ready = true;
        synchronized (BillingClient.class) {
            CLIENTS.put(this, Boolean.TRUE);
        }
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The listener is called on the caller's thread before this method returns, unlike the
     * library, which answers asynchronously; queryPurchasesAsync does the same.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            List<ProductDetails> offered = OFFERED.get(context);
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : offered == null ? new ArrayList<ProductDetails>() : offered) {
                    if (details.getProductId().equals(product.productId)) {
                        found.add(details);
                    }
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(owned(context, params.productType)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // The flow is shown as started, but it never completes: the listener is never called.
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!ready) {
            responseListener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        synchronized (BillingClient.class) {
            Map<String, List<Purchase>> byType = OWNED.get(context);
            for (List<Purchase> list : byType == null ? new ArrayList<List<Purchase>>() : byType.values()) {
                for (int i = 0; i < list.size(); i++) {
                    Purchase purchase = list.get(i);
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        try {
                            JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                            list.set(i, new Purchase(json.toString(), ""));
                        } catch (JSONException e) {
                            responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ERROR, e.getMessage()));
                            return;
                        }
                        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
                        return;
                    }
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds a client even with no purchases listener set; the library's build throws
         * IllegalArgumentException in that case.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}

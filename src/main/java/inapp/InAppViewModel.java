/*
 * Holds purchase and receipt-validation state for the billing screens and reports every outcome
 * through LiveData events rather than return values. validateStoredReceipts sends the locally
 * stored purchases for server verification. Its callbacks clear the loading flag and publish
 * either the purchases with the server response or an error message. handleReceiptResponse stores
 * a successful response for the account and reads its first data entry: it either re-saves the
 * matching Play purchase with the server's token, or marks the purchase expired, deletes the local
 * copy and saves a renew message. On the purchase side, startPurchaseFor chooses between
 * signalling an owned subscription, signalling newSubscriptionEvent, or building BillingFlowParams
 * in launchPurchaseFlow, which are published on purchaseFlowEvent and not launched here.
 */
package inapp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.api.AccountApiClient;
import app.lists.AppPrefs;
import app.lists.NetworkChecker;
import app.titleservice.SkyscapeTitleManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.inapp.roomdb.PurchaseRepository;
import com.telbeza.lonestar.models.ReceiptApiData;
import com.telbeza.lonestar.models.ReceiptApiResponse;

import kotlin.text.StringsKt;

import livedata.BillingLiveData;
import livedata.BooleanLiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;

import com.telbeza.lonestar.inapp.roomdb.DBPurchase;

import kotlin.jvm.internal.Intrinsics;

public final class InAppViewModel extends AndroidViewModel {
    private final BillingLiveData actionEvent;
    /**
     * Live list of Play purchases from the billing client lifecycle; its value can be null before
     * loading, which findPurchaseBySku treats as no purchases.
     */
    private final LiveData ownedPurchases;
    /**
     * Set before a verification request is sent and cleared by both callbacks; while set, further
     * validateStoredReceipts calls return without sending, so at most one request runs at a time.
     */
    private boolean requestInProgress;
    private final BillingLiveData purchasesEvent;
    private final BillingLiveData errorMessage;
    private final BillingLiveData receiptResponse;
    private final BooleanLiveData loading;
    /**
     * Local database of purchases; its rows are what gets verified and what removeReceipt deletes
     * from.
     */
    private final PurchaseRepository receiptStore;
    /**
     * Product id to ProductDetails map from the billing client lifecycle; launchPurchaseFlow can
     * only build a flow for ids present here.
     */
    private final LiveData skuDetailsMap;
    private final BillingLiveData purchaseFlowEvent;
    private final BillingLiveData existingSubscriptionEvent;
    private final BillingLiveData newSubscriptionEvent;
    private final BillingLiveData purchaseSuccessEvent;
    private final BillingLiveData receiptErrorEvent;
    private final BillingLiveData renewMessage;
    private final BillingLiveData pendingEvent;
    private final BillingLiveData restoreFailed;

    public InAppViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Both casts need the application to be a StandaloneApplication; any other Application
        // subclass throws ClassCastException here.
        ownedPurchases = ((StandaloneApplication) application).getBillingClientLifecycle().getPurchases();
        skuDetailsMap = ((StandaloneApplication) application).getBillingClientLifecycle().getProductDetailsMap();
        purchaseFlowEvent = new BillingLiveData();
        existingSubscriptionEvent = new BillingLiveData();
        newSubscriptionEvent = new BillingLiveData();
        actionEvent = new BillingLiveData();
        purchasesEvent = new BillingLiveData();
        errorMessage = new BillingLiveData();
        receiptResponse = new BillingLiveData();
        loading = new BooleanLiveData();
        Context appContext = StandaloneApplication.getAppContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getAppContext(...)");
        receiptStore = new PurchaseRepository(appContext);
        purchaseSuccessEvent = new BillingLiveData();
        renewMessage = new BillingLiveData();
        receiptErrorEvent = new BillingLiveData();
        pendingEvent = new BillingLiveData();
        restoreFailed = new BillingLiveData();
    }

    private final void saveReceiptJson(String customerId, String receiptJson, SkyscapeTitleManager skyscapeTitleManager) {
        skyscapeTitleManager.getAccountApi().storeReceiptJson(customerId, receiptJson);
    }

    private final void saveReceiptWithToken(String customerId, String receiptJson, String token, SkyscapeTitleManager skyscapeTitleManager) {
        skyscapeTitleManager.getAccountApi().storeReceiptWithToken(customerId, receiptJson, token);
    }


    /**
     * Success callback of verifyReceipt: resets loading and the in-progress guard first so a new
     * validation can start, then publishes the purchases that were sent together with the server
     * response.
     */
    private static final Unit onReceiptSuccess(InAppViewModel viewModel, List purchases, ReceiptApiResponse receiptResponse) {
        viewModel.loading.setValue(Boolean.FALSE);
        viewModel.requestInProgress = false;
        viewModel.purchasesEvent.setValue(purchases);
        viewModel.receiptResponse.setValue(receiptResponse);

        return Unit.INSTANCE;
    }

    /**
     * Failure callback: resets the same flags as the success path; when the device is offline the
     * server text is replaced by the localized connect-to-internet message.
     */
    private static final Unit onReceiptFailure(InAppViewModel viewModel, String failureMessage) {
        viewModel.loading.setValue(Boolean.FALSE);
        viewModel.requestInProgress = false;
        boolean isConnected = NetworkChecker.isConnected();
        String message;

        if (!isConnected) {
            message = StandaloneApplication.getAppContext().getResources()
                    .getString(R.string.message_connect_internet);
        } else {
            message = failureMessage;
        }
        viewModel.errorMessage.setValue(message);
        return Unit.INSTANCE;
    }

    /**
     * Only the first entry of the response data is examined. With status "success", a receipt that
     * needs refresh is re-saved for each matching purchase, using the server's first in-app
     * purchase id as token. Otherwise the purchase is flagged expired, dropped from the local
     * store and a renew message is saved. A non-success response with a non-empty message goes to
     * receiptErrorEvent, and a success with empty or null data changes nothing.
     */
    private final void processReceiptResponse(ReceiptApiResponse receiptAPIResponse, SkyscapeTitleManager skyscapeTitleManager, List purchases) {
        String message = receiptAPIResponse.getMessage();
        if (Intrinsics.areEqual(receiptAPIResponse.getStatus(), "success")) {
            if (receiptAPIResponse.getData() != null && receiptAPIResponse.getData().size() > 0) {
                Object obj = receiptAPIResponse.getData().get(0);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                ReceiptApiData data = (ReceiptApiData) obj;
                if (needsReceiptRefresh(data)) {
                    ArrayList inAppIds = data.getInAppPurchaseIds();
                    // A null id list yields no token, and then nothing is saved or signalled.
                    String token = inAppIds != null ? (String) inAppIds.get(0) : null;
                    String productId = data.getProductId();
                    if (token != null) {
                        // Matches on each purchase's first product only; every matching purchase
                        // is saved and fires purchaseSuccessEvent, so duplicates fire it more than
                        // once.
                        for (Purchase purchase : (List<Purchase>) purchases) {
                            if (Intrinsics.areEqual(purchase.getProducts().get(0), productId)) {
                                String originalJson = purchase.getOriginalJson();
                                Intrinsics.checkNotNullExpressionValue(originalJson, "getOriginalJson(...)");
                                String customerId = AppPrefs.getAccountCustomerId();
                                Intrinsics.checkNotNull(customerId);
                                saveReceiptWithToken(customerId, originalJson, token, skyscapeTitleManager);
                                AppPrefs.setInappOrSubscriptionPurchasedExpired(Boolean.FALSE);
                                purchaseSuccessEvent.setValue(Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    AppPrefs.setInappOrSubscriptionPurchasedExpired(Boolean.TRUE);
                    removeReceipt(data);
                    String msg = data.getMessage();
                    // A server message is both published live through renewMessage and saved;
                    // without one only the localized default is saved and no live event fires.
                    if (msg != null && msg.length() > 0) {
                        renewMessage.setValue(msg);
                    } else {
                        msg = StandaloneApplication.getAppContext().getResources()
                                .getString(R.string.msg_renew_subscription_or_purchase);
                    }
                    AppPrefs.setRenewSubscriptionOrPurchaseMessage(msg);
                }
            }
        } else if (message != null && message.length() != 0) {
            receiptErrorEvent.setValue(message);
        }
    }

    /**
     * Status codes 1 (success) and 3 (cancelled) need a refresh unless the receipt is an expired
     * subscription; code 5 (expired), code 0 and a null code return false. Example: code 3 with
     * isSubscription false gives true; code 1 with isSubscription true and a past expiry gives
     * false.
     */
    private final boolean needsReceiptRefresh(ReceiptApiData receiptApiData) {
        Integer statusCode = receiptApiData.getStatusCode();
        boolean needsRefresh = false;
        if ((statusCode != null && statusCode.intValue() == InAppResponseCode.INAPP_SUCCESS.getValue()) || (statusCode != null && statusCode.intValue() == InAppResponseCode.INAPP_CANCELLED_PRODUCT.getValue())) {
            boolean isSubscription = receiptApiData.getIsSubscription() != null && receiptApiData.getIsSubscription().booleanValue();
            // an expired subscription is the only valid receipt left out
            if (!isSubscription || !isReceiptExpired(receiptApiData)) {
                needsRefresh = true;
            }
        } else if (statusCode != null && statusCode.intValue() == InAppResponseCode.INAPP_EXPIRED_PRODUCT.getValue()) {
            // expired products never need a refresh
        }
        return needsRefresh;
    }

    /**
     * Nothing is deleted when the product id is null or no local row has that id.
     */
    private final void removeReceipt(ReceiptApiData receiptApiData) {
        if (receiptApiData.getProductId() != null) {
            PurchaseRepository rcptRepo = this.receiptStore;
            DBPurchase receiptApiData2 = rcptRepo.getPurchaseByProductId(receiptApiData.getProductId());
            if (receiptApiData2 != null) {
                DBPurchase parcelUtils = receiptApiData2;
                rcptRepo.deletePurchase(parcelUtils);
            }
        }
    }

    /**
     * Normalizes an ISO-style value by turning 'T' into a space and dropping 'Z', so
     * "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss", read as UTC. Any failure, including a
     * missing date, ends in the outer catch and counts as not expired, so needsReceiptRefresh
     * treats the receipt as current.
     */
    private final boolean isReceiptExpired(ReceiptApiData receiptApiData) {
        try {
            String expireDate = receiptApiData.getExpireDate();
            String fixedExpireDate = null;
            String replacedDate = expireDate != null ? StringsKt.replace(expireDate, "T", " ", false) : null;
            if (replacedDate != null) {
                fixedExpireDate = StringsKt.replace(replacedDate, "Z", "", false);
            }
            String receiptExpirationDateString = fixedExpireDate;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dbreceiptExpireDate = null;
            try {
                dbreceiptExpireDate = inputFormat.parse(receiptExpirationDateString);
            } catch (Exception ignored) {
                // falls back to the format with milliseconds below
            }
            if (dbreceiptExpireDate == null) {
                // Reached only when the seconds-only parse threw; a failure with this pattern goes
                // to the outer catch.
                inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dbreceiptExpireDate = inputFormat.parse(receiptExpirationDateString);
            }
            // Now is formatted and reparsed with the same pattern so both sides have the same
            // precision; under the seconds pattern the current milliseconds are dropped. Expiry
            // needs now strictly after the expiry time, so equal times are not expired.
            String currentDateTimeString = inputFormat.format(new Date());
            Date currentDateTimeObject = inputFormat.parse(currentDateTimeString);
            if (currentDateTimeObject.compareTo(dbreceiptExpireDate) > 0) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Publishes RESTORE before any result event; an empty store also reports restoreFailed, and
     * validateStoredReceipts then returns without a request.
     */
    public final void restorePurchases() {
        actionEvent.setValue(PurchaseAction.RESTORE);
        if (receiptStore.getAllPurchases().isEmpty()) {
            restoreFailed.setValue(Boolean.TRUE);
        }
        validateStoredReceipts();
    }

    /**
     * Returns silently when the store is empty or a request is already running; in both cases
     * loading is left unchanged and no event fires.
     */
    public final void validateStoredReceipts() {
        List purchases = receiptStore.getAllPurchases();
        if (purchases.isEmpty()) {
            return;
        }

        if (requestInProgress) {
            return;
        }

        loading.setValue(Boolean.TRUE);

        requestInProgress = true;

        // Sends the list read above; the same list is handed to onReceiptSuccess, so
        // purchasesEvent carries exactly what was verified.
        AccountApiClient.getInstance().verifyReceipt(purchases,
                receiptAPIResponse -> onReceiptSuccess(this, purchases, (ReceiptApiResponse) receiptAPIResponse),
                failureMessage -> onReceiptFailure(this, (String) failureMessage)
        );
    }


    /**
     * Builds but does not start the billing flow; the resulting BillingFlowParams are only
     * published on purchaseFlowEvent. When sku is absent from the product details map, or the map
     * has not loaded, only an error is logged and no event fires.
     */
    public final void launchPurchaseFlow(String sku, String oldSku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        actionEvent.setValue(PurchaseAction.PURCHASE);
        Map<String, ProductDetails> map =
                (Map<String, ProductDetails>) skuDetailsMap.getValue();

        if (map != null) {
            ProductDetails skuDetailsToPurchase = map.get(sku);

            if (skuDetailsToPurchase != null) {
                List offerDetails = skuDetailsToPurchase.getSubscriptionOfferDetails();
                // One-time products have no subscription offers and keep the empty token;
                // subscriptions use the first offer's token.
                String offerToken = "";

                if (offerDetails != null) {
                    ProductDetails.SubscriptionOfferDetails firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetails.get(0);
                    if (firstOffer != null) {
                        if (firstOffer.getOfferToken() != null) {
                            offerToken = firstOffer.getOfferToken();
                        }
                    }
                }
                List productDetailsParamsList = kotlin.collections.CollectionsKt.listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetailsToPurchase).setOfferToken(offerToken).build());

                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);
                Intrinsics.checkNotNullExpressionValue(builder, "setProductDetailsParamsList(...)");

                // A replacement is attached only when oldSku is non-null, differs from sku and is
                // among the owned purchases; that owned purchase's token identifies the
                // subscription being replaced.
                if (oldSku != null) {
                    if ((!Intrinsics.areEqual(oldSku, sku)) && PurchaseUtilsKt
                            .findPurchaseBySku((List) ownedPurchases.getValue(), oldSku) != null) {
                        Purchase purchase = PurchaseUtilsKt
                                .findPurchaseBySku((List) ownedPurchases.getValue(), oldSku);

                        Intrinsics.checkNotNull(purchase);
                        String purchaseToken = purchase.getPurchaseToken();
                        Intrinsics.checkNotNullExpressionValue(purchaseToken, "getPurchaseToken(...)");
                        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).setSubscriptionReplacementMode(5).build();
                        Intrinsics.checkNotNullExpressionValue(subscriptionUpdateParams, "build(...)");
                        builder = builder.setSubscriptionUpdateParams(subscriptionUpdateParams);
                    }
                }
                BillingFlowParams billingFlowParams = builder.build();
                purchaseFlowEvent.setValue(billingFlowParams);
                return;
            }
        }
        Log.e("Billing", "Could not find SkuDetails to make purchase.");
    }


    /**
     * Chooses one outcome. If selectedSku is already owned as a listed subscription,
     * existingSubscriptionEvent fires. Otherwise the flow launches when selectedSku is a listed
     * subscription or no other listed subscription is owned, passing any owned one as oldSku. The
     * remaining case fires newSubscriptionEvent. Example: options A and B as subscriptions, A
     * owned and B selected gives launchPurchaseFlow(B, A).
     */
    public final void startPurchaseFor(String selectedSku, ArrayList purchaseOptions) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        actionEvent.setValue(PurchaseAction.PURCHASE);

        BillingLiveData event;
        if (PurchaseUtilsKt.hasOwnedSubscription(selectedSku, purchaseOptions, ((List) ownedPurchases.getValue()))) {
            event = existingSubscriptionEvent;
        } else {
            String oldSku = PurchaseUtilsKt.findOtherOwnedSubscription(selectedSku, purchaseOptions, ((List) ownedPurchases.getValue()));
            if (PurchaseUtilsKt.hasMatchingSubscription(selectedSku, purchaseOptions) || oldSku == null) {
                launchPurchaseFlow(selectedSku, oldSku);
                return;
            }
            event = newSubscriptionEvent;
        }
        event.setValue(Boolean.TRUE);
    }

    public final BillingLiveData<Boolean> getExistingSubscriptionEvent() {
        return existingSubscriptionEvent;
    }

    public final BillingLiveData<Boolean> getNewSubscriptionEvent() {
        return newSubscriptionEvent;
    }

    public final BillingLiveData<BillingFlowParams> getPurchaseFlowEvent() {
        return purchaseFlowEvent;
    }


    public final BillingLiveData<String> getReceiptErrorEvent() {
        return receiptErrorEvent;
    }

    public final BillingLiveData<String> getRenewMessage() {
        return renewMessage;
    }

    public final BillingLiveData<Boolean> getPurchaseSuccessEvent() {
        return purchaseSuccessEvent;
    }

    public final BooleanLiveData getLoading() {
        return loading;
    }

    public final BillingLiveData getPendingEvent() {
        return pendingEvent;
    }

    public final BillingLiveData<Boolean> getRestoreFailed() {
        return restoreFailed;
    }

    public final BillingLiveData<PurchaseAction> getActionEvent() {
        return actionEvent;
    }

    public final BillingLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public final BillingLiveData<ReceiptApiResponse> getReceiptResponse() {
        return receiptResponse;
    }

    public final BillingLiveData<List<Purchase>> getPurchasesEvent() {
        return purchasesEvent;
    }

    /**
     * The whole response is serialized with Gson and stored for the account only on status
     * "success"; processing runs in every case. A null stored customer id makes checkNotNull throw
     * before anything is saved.
     */
    public final void handleReceiptResponse(ReceiptApiResponse receiptAPIResponse, SkyscapeTitleManager skyscapeTitleManager, List purchases) {
        Intrinsics.checkNotNullParameter(receiptAPIResponse, "receiptAPIResponse");
        Intrinsics.checkNotNullParameter(skyscapeTitleManager, "skyscapeTitleManager");
        Intrinsics.checkNotNullParameter(purchases, "purchases");

        if (receiptAPIResponse.getStatus() != null && Intrinsics.areEqual(receiptAPIResponse.getStatus(), "success")) {
            String skyscapeCustomerId = AppPrefs.getAccountCustomerId();
            Intrinsics.checkNotNull(skyscapeCustomerId);
            String json = new Gson().toJson(receiptAPIResponse);
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            saveReceiptJson(skyscapeCustomerId, json, skyscapeTitleManager);
        }
        processReceiptResponse(receiptAPIResponse, skyscapeTitleManager, purchases);
    }
}

package inapp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.s_2;

import app.api.AccountApiClient;
import app.lists.AppPrefs;
import app.lists.NetworkChecker;
import app.titleservice.SkyscapeTitleManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.google.gson.Gson;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.inapp.roomdb.PurchaseRepository;
import com.telbeza.lonestar.models.ReceiptApiData;
import com.telbeza.lonestar.models.ReceiptApiResponse;

import dc.g_2;

import livedata.BillingLiveData;
import livedata.BooleanLiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import jb.u_2;

import entities.ParcelUtils;

import xb.l_2;

public final class InAppViewModel extends AndroidViewModel {
    private final BillingLiveData actionEvent;
    private final s_2 ownedPurchases;
    private boolean requestInProgress;
    private final BillingLiveData purchasesEvent;
    private final BillingLiveData errorMessage;
    private final BillingLiveData receiptResponse;
    private final BooleanLiveData loading;
    private final PurchaseRepository receiptStore;
    private final s_2 skuDetailsMap;
    private final BillingLiveData purchaseFlowEvent;
    private final BillingLiveData existingSubscriptionEvent;
    private final BillingLiveData newSubscriptionEvent;
    private final BillingLiveData purchaseSuccessEvent;
    private final BillingLiveData receiptErrorEvent;
    private final BillingLiveData renewMessage;
    private final BillingLiveData pendingEvent;

    public InAppViewModel(Application application) {
        super(application);
        l_2.f(application, "application");
        ownedPurchases = ((StandaloneApplication) application).getAppComponent().getOwnedPurchasesLiveData();
        skuDetailsMap = ((StandaloneApplication) application).getAppComponent().getSkuDetailsLiveData();
        purchaseFlowEvent = new BillingLiveData();
        existingSubscriptionEvent = new BillingLiveData();
        newSubscriptionEvent = new BillingLiveData();
        actionEvent = new BillingLiveData();
        purchasesEvent = new BillingLiveData();
        errorMessage = new BillingLiveData();
        receiptResponse = new BillingLiveData();
        loading = new BooleanLiveData();
        Context appContext = StandaloneApplication.getAppContext();
        l_2.e(appContext, "getAppContext(...)");
        receiptStore = new PurchaseRepository(appContext);
        purchaseSuccessEvent = new BillingLiveData();
        renewMessage = new BillingLiveData();
        receiptErrorEvent = new BillingLiveData();
        pendingEvent = new BillingLiveData();
    }

    private final void saveReceiptJson(String customerId, String receiptJson, SkyscapeTitleManager skyscapeTitleManager) {
        skyscapeTitleManager.getAccountApi().storeReceiptJson(customerId, receiptJson);
    }

    private final void saveReceiptWithToken(String customerId, String receiptJson, String token, SkyscapeTitleManager skyscapeTitleManager) {
        skyscapeTitleManager.getAccountApi().storeReceiptWithToken(customerId, receiptJson, token);
    }


    private static final u_2 onReceiptSuccess(InAppViewModel viewModel, List purchases, ReceiptApiResponse receiptResponse) {
        viewModel.loading.k(Boolean.FALSE);
        viewModel.requestInProgress = false;
        viewModel.purchasesEvent.k(purchases);
        viewModel.receiptResponse.k(receiptResponse);

        return u_2.a;
    }

    private static final u_2 onReceiptFailure(InAppViewModel viewModel, String failureMessage) {
        viewModel.loading.k(Boolean.FALSE);
        viewModel.requestInProgress = false;
        boolean isConnected = NetworkChecker.isConnected();
        String message;

        if (!isConnected) {
            message = StandaloneApplication.getAppContext().getResources()
                    .getString(R.string.message_connect_internet);
        } else {
            message = failureMessage;
        }
        viewModel.errorMessage.k(message);
        return u_2.a;
    }

    private final void processReceiptResponse(ReceiptApiResponse receiptAPIResponse, SkyscapeTitleManager skyscapeTitleManager, List purchases) {
        String message = receiptAPIResponse.getMessage();
        if (l_2.a(receiptAPIResponse.getStatus(), "success")) {
            if (receiptAPIResponse.getData() != null && receiptAPIResponse.getData().size() > 0) {
                Object obj = receiptAPIResponse.getData().get(0);
                l_2.e(obj, "get(...)");
                ReceiptApiData data = (ReceiptApiData) obj;
                if (needsReceiptRefresh(data)) {
                    ArrayList inAppIds = data.getInAppPurchaseIds();
                    String token = inAppIds != null ? (String) inAppIds.get(0) : null;
                    String productId = data.getProductId();
                    if (token != null) {
                        for (Purchase purchase : (List<Purchase>) purchases) {
                            if (l_2.a(purchase.d().get(0), productId)) {
                                String originalJson = purchase.b();
                                l_2.e(originalJson, "getOriginalJson(...)");
                                String customerId = AppPrefs.getSkyscapeCustomerId();
                                l_2.c(customerId);
                                saveReceiptWithToken(customerId, originalJson, token, skyscapeTitleManager);
                                AppPrefs.setInappOrSubscriptionPurchasedExpired(Boolean.FALSE);
                                purchaseSuccessEvent.k(Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    AppPrefs.setInappOrSubscriptionPurchasedExpired(Boolean.TRUE);
                    removeReceipt(data);
                    String msg = data.getMessage();
                    if (msg != null && msg.length() > 0) {
                        renewMessage.k(msg);
                    } else {
                        msg = StandaloneApplication.getAppContext().getResources()
                                .getString(R.string.msg_renew_subscription_or_purchase);
                    }
                    AppPrefs.setRenewSubscriptionOrPurchaseMessage(msg);
                }
            }
        } else if (message != null && message.length() != 0) {
            receiptErrorEvent.k(message);
        }
    }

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

    private final void removeReceipt(ReceiptApiData receiptApiData) {
        if (receiptApiData.getProductId() != null) {
            PurchaseRepository rcptRepo = this.receiptStore;
            ParcelUtils receiptApiData2 = rcptRepo.getPurchaseByProductId(receiptApiData.getProductId());
            if (receiptApiData2 != null) {
                ParcelUtils parcelUtils = receiptApiData2;
                rcptRepo.savePurchase(parcelUtils);
            }
        }
    }

    private final boolean isReceiptExpired(ReceiptApiData receiptApiData) {
        try {
            String expireDate = receiptApiData.getExpireDate();
            String fixedExpireDate = null;
            String replacedDate = expireDate != null ? g_2.v(expireDate, "T", " ", false, 4, null) : null;
            if (replacedDate != null) {
                fixedExpireDate = g_2.v(replacedDate, "Z", "", false, 4, null);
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
                inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                dbreceiptExpireDate = inputFormat.parse(receiptExpirationDateString);
            }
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

    public final void restorePurchases() {
        actionEvent.k(PurchaseAction.RESTORE);
        validateStoredReceipts();
    }

    public final void validateStoredReceipts() {
        List purchases = receiptStore.getAllPurchases();
        if (purchases.isEmpty()) {
            return;
        }

        if (requestInProgress) {
            return;
        }

        loading.k(Boolean.TRUE);

        requestInProgress = true;

        AccountApiClient.Companion.getInstance().verifyReceipt(purchases,
                receiptAPIResponse -> onReceiptSuccess(this, purchases, (ReceiptApiResponse) receiptAPIResponse),
                failureMessage -> onReceiptFailure(this, (String) failureMessage)
        );
    }


    public final void launchPurchaseFlow(String sku, String oldSku) {
        l_2.f(sku, "sku");
        actionEvent.k(PurchaseAction.PURCHASE);
        Map<String, com.android.billingclient.api.e_2> map =
                (Map<String, com.android.billingclient.api.e_2>) skuDetailsMap.e();

        if (map != null) {
            e_2 skuDetailsToPurchase = (e_2) map.get(sku);

            if (skuDetailsToPurchase != null) {
                List dData = skuDetailsToPurchase.d();
                String offerToken = "";

                if (dData != null) {
                    e_2.d_2 firstOffer = (e_2.d_2) dData.get(0);
                    if (firstOffer != null) {
                        if (firstOffer.a() != null) {
                            offerToken = firstOffer.a();
                        }
                    }
                }
                List productDetailsParamsList = kb.n_2.e(c_2.b_2.a().c(skuDetailsToPurchase).b(offerToken).a());

                c_2.a_2 builder = c_2.a().b(productDetailsParamsList);
                l_2.e(builder, "setProductDetailsParamsList(...)");

                if (oldSku != null) {
                    if ((!l_2.a(oldSku, sku)) && PurchaseUtilsKt
                            .findPurchaseBySku((List) ownedPurchases.e(), oldSku) != null) {
                        Purchase purchase = PurchaseUtilsKt
                                .findPurchaseBySku((List) ownedPurchases.e(), oldSku);

                        l_2.c(purchase);
                        String purchaseToken = purchase.g();
                        l_2.e(purchaseToken, "getPurchaseToken(...)");
                        c_2.c_3 subscriptionUpdateParams = c_2.c_3.a().b(purchaseToken).f(5).a();
                        l_2.e(subscriptionUpdateParams, "build(...)");
                        builder = builder.c(subscriptionUpdateParams);
                    }
                }
                c_2 billingFlowParams = builder.a();
                purchaseFlowEvent.k(billingFlowParams);
                return;
            }
        }
        Log.e("Billing", "Could not find SkuDetails to make purchase.");
    }


    public final void startPurchaseFor(String selectedSku, ArrayList purchaseOptions) {
        l_2.f(selectedSku, "selectedSku");
        l_2.f(purchaseOptions, "purchaseOptions");
        actionEvent.k(PurchaseAction.PURCHASE);

        BillingLiveData event;
        if (PurchaseUtilsKt.hasOwnedSubscription(selectedSku, purchaseOptions, ((List) ownedPurchases.e()))) {
            event = existingSubscriptionEvent;
        } else {
            String oldSku = PurchaseUtilsKt.findOtherOwnedSubscription(selectedSku, purchaseOptions, ((List) ownedPurchases.e()));
            if (PurchaseUtilsKt.hasMatchingSubscription(selectedSku, purchaseOptions) || oldSku == null) {
                launchPurchaseFlow(selectedSku, oldSku);
                return;
            }
            event = newSubscriptionEvent;
        }
        event.k(Boolean.TRUE);
    }

    public final BillingLiveData getExistingSubscriptionEvent() {
        return existingSubscriptionEvent;
    }

    public final BillingLiveData getNewSubscriptionEvent() {
        return newSubscriptionEvent;
    }

    public final BillingLiveData getPurchaseFlowEvent() {
        return purchaseFlowEvent;
    }


    public final BillingLiveData getReceiptErrorEvent() {
        return receiptErrorEvent;
    }

    public final BillingLiveData getRenewMessage() {
        return renewMessage;
    }

    public final BillingLiveData getPurchaseSuccessEvent() {
        return purchaseSuccessEvent;
    }

    public final BooleanLiveData getLoading() {
        return loading;
    }

    public final BillingLiveData getPendingEvent() {
        return pendingEvent;
    }

    public final BillingLiveData getActionEvent() {
        return actionEvent;
    }

    public final BillingLiveData getErrorMessage() {
        return errorMessage;
    }

    public final BillingLiveData getReceiptResponse() {
        return receiptResponse;
    }

    public final BillingLiveData getPurchasesEvent() {
        return purchasesEvent;
    }

    public final void handleReceiptResponse(ReceiptApiResponse receiptAPIResponse, SkyscapeTitleManager skyscapeTitleManager, List purchases) {
        l_2.f(receiptAPIResponse, "receiptAPIResponse");
        l_2.f(skyscapeTitleManager, "skyscapeTitleManager");
        l_2.f(purchases, "purchases");

        if (receiptAPIResponse.getStatus() != null && l_2.a(receiptAPIResponse.getStatus(), "success")) {
            String skyscapeCustomerId = AppPrefs.getSkyscapeCustomerId();
            l_2.c(skyscapeCustomerId);
            String json = new Gson().w(receiptAPIResponse);
            l_2.e(json, "toJson(...)");
            saveReceiptJson(skyscapeCustomerId, json, skyscapeTitleManager);
        }
        processReceiptResponse(receiptAPIResponse, skyscapeTitleManager, purchases);
    }
}

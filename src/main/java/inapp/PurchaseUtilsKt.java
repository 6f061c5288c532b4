package inapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.lists.AppPrefs;
import app.lists.DialogHelper;

import com.android.billingclient.api.Purchase;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.InAppSubscription;
import com.telbeza.lonestar.repository.models.Title;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import xb.l_2;
import xb.x_2;

public abstract class PurchaseUtilsKt {

    public static final boolean hasMatchingSubscription(String selectedSku, ArrayList purchaseOptions) {
        l_2.f(selectedSku, "selectedSku");
        l_2.f(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        l_2.e(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            l_2.e(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && l_2.a(subscription.getProductId(), selectedSku)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean hasOwnedSubscription(String selectedSku, ArrayList purchaseOptions, List ownedPurchases) {
        l_2.f(selectedSku, "selectedSku");
        l_2.f(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        l_2.e(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            l_2.e(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && l_2.a(subscription.getProductId(), selectedSku)) {
                String productId = subscription.getProductId();
                l_2.e(productId, "getProductId(...)");
                if (findPurchaseBySku(ownedPurchases, productId) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final String findOtherOwnedSubscription(String selectedSku, ArrayList purchaseOptions, List ownedPurchases) {
        l_2.f(selectedSku, "selectedSku");
        l_2.f(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        l_2.e(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            l_2.e(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && !l_2.a(subscription.getProductId(), selectedSku)) {
                String productId = subscription.getProductId();
                l_2.e(productId, "getProductId(...)");
                if (findPurchaseBySku(ownedPurchases, productId) != null) {
                    return subscription.getProductId();
                }
            }
        }
        return null;
    }

    public static final ArrayList getEditionProductIds() {
        ArrayList arrayList = new ArrayList();
        Title title = BaseActivity.currentTitle;
        if (title != null && title.getEditions() != null) {
            for (Edition edition : BaseActivity.currentTitle.getEditions()) {
                ArrayList<InAppProduct> inAppProducts = edition.getInAppProducts();
                if (inAppProducts != null) {
                    InAppProduct inAppProduct = inAppProducts.get(0);
                    if (inAppProduct.getProductId() != null) {
                        arrayList.add(inAppProduct.getProductId());
                    }
                }
            }
        }
        return arrayList;
    }

    public static final ArrayList getSubscriptionProductIds() {
        ArrayList arrayList = new ArrayList();
        Title title = BaseActivity.currentTitle;
        if (title != null && title.getInAppSubscriptions() != null) {
            Iterator<InAppSubscription> iterator = BaseActivity.currentTitle.getInAppSubscriptions().iterator();
            l_2.e(iterator, "iterator(...)");
            while (iterator.hasNext()) {
                InAppSubscription subscription = iterator.next();
                if (subscription.getType() == ProductType.SUBS.getValue()) {
                    arrayList.add(subscription.getProductId());
                }
            }
        }
        return arrayList;
    }

    public static final boolean needsRenewal() {
        boolean isExpired = AppPrefs.isInappOrSubscriptionPurchasedExpired();
        return !AppPrefs.isReceiptAvailable() || !isExpired;
    }

    public static final Purchase findPurchaseBySku(List purchases, String sku) {
        l_2.f(sku, "sku");
        if (purchases != null) {
            Iterator<Purchase> iterator = ((List<Purchase>) purchases).iterator();
            while (iterator.hasNext()) {
                Purchase next = iterator.next();
                if (l_2.a(next.d().get(0), sku)) {
                    return next;
                }
            }
        }
        return null;
    }

    public static final void showErrorDialog(Activity context, String message) {
        l_2.f(context, "context");
        l_2.f(message, "message");
        DialogHelper.createOneButtonDialog(context, StandaloneApplication.getAppContext().getResources().getString(R.string.shortName), message, StandaloneApplication.getAppContext().getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.showErrorDialog$lambda$6(dialogInterface, i);
            }
        }).show();
    }

    private static final void showErrorDialog$lambda$6(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public static final void showRenewDialog(final Activity context, final boolean finishOnDismiss) {
        l_2.f(context, "context");
        String renewMessage = AppPrefs.getRenewSubscriptionOrPurchaseMessage();
        x_2 stringCompanion = x_2.a;
        l_2.c(renewMessage);
        String format = String.format(renewMessage, Arrays.copyOf(new Object[0], 0));
        l_2.e(format, "format(...)");
        Dialog dialog = DialogHelper.createTwoButtonDialog(context, "", format, context.getResources().getString(R.string.label_renew), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.showRenewDialog$lambda$7(context, dialogInterface, i);
            }
        }, context.getResources().getString(R.string.label_later), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.showRenewDialog$lambda$8(finishOnDismiss, context, dialogInterface, i);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private static final void showRenewDialog$lambda$7(Activity context, DialogInterface dialogInterface, int i) {
        l_2.f(context, "$context");
        context.startActivity(new Intent(context, (Class<?>) PurchaseActivity.class));
        context.finish();
    }

    private static final void showRenewDialog$lambda$8(boolean z, Activity context, DialogInterface dialogInterface, int i) {
        l_2.f(context, "$context");
        l_2.f(dialogInterface, "dialogInterface");
        dialogInterface.dismiss();
        if (z) {
            context.finish();
        }
    }

    public static final void showRenewMessage(final Activity context, String message) {
        l_2.f(context, "context");
        l_2.f(message, "message");
        x_2 stringCompanion = x_2.a;
        String format = String.format(message, Arrays.copyOf(new Object[0], 0));
        l_2.e(format, "format(...)");
        DialogHelper.createTwoButtonDialog(context, "", format, StandaloneApplication.getAppContext().getResources().getString(R.string.label_renew), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.showRenewMessage$lambda$9(context, dialogInterface, i);
            }
        }, StandaloneApplication.getAppContext().getResources().getString(R.string.label_later), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.showRenewMessage$lambda$10(dialogInterface, i);
            }
        }).show();
    }

    private static final void showRenewMessage$lambda$9(Activity context, DialogInterface dialogInterface, int i) {
        l_2.f(context, "$context");
        context.startActivity(new Intent(context, (Class<?>) PurchaseActivity.class));
    }

    private static final void showRenewMessage$lambda$10(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

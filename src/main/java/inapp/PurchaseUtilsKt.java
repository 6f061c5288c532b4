/*
 * Static helpers for the purchase screens, covering subscription lookups, product id collection
 * and dialogs. The lookup methods walk a purchaseOptions list whose elements are cast to
 * InAppSubscription and consider only entries of the SUBS type. They check ownership with
 * findPurchaseBySku, which compares against each owned purchase's first product id. The id
 * collectors read the static BaseActivity.currentTitle and return an empty list when no title is
 * set. Both renew dialogs open PurchaseActivity on Renew; they differ in where the message comes
 * from and in whether the calling activity is finished.
 */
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

import kotlin.jvm.internal.Intrinsics;

public abstract class PurchaseUtilsKt {

    /**
     * True when some SUBS-type option has exactly selectedSku as its product id; ownership is not
     * checked, and an empty option list gives false.
     */
    public static final boolean hasMatchingSubscription(String selectedSku, ArrayList purchaseOptions) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && Intrinsics.areEqual(subscription.getProductId(), selectedSku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same match as hasMatchingSubscription, but true only if that subscription also appears among
     * ownedPurchases; a null owned list always gives false.
     */
    public static final boolean hasOwnedSubscription(String selectedSku, ArrayList purchaseOptions, List ownedPurchases) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && Intrinsics.areEqual(subscription.getProductId(), selectedSku)) {
                String productId = subscription.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                if (findPurchaseBySku(ownedPurchases, productId) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first SUBS-type option, in list order, whose id differs from selectedSku and is
     * owned, or null when there is none. Example: options A, B and C with B and C owned and A
     * selected gives B.
     */
    public static final String findOtherOwnedSubscription(String selectedSku, ArrayList purchaseOptions, List ownedPurchases) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        Iterator iterator = purchaseOptions.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            InAppSubscription subscription = (InAppSubscription) next;
            if (subscription.getType() == ProductType.SUBS.getValue() && !Intrinsics.areEqual(subscription.getProductId(), selectedSku)) {
                String productId = subscription.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                if (findPurchaseBySku(ownedPurchases, productId) != null) {
                    return subscription.getProductId();
                }
            }
        }
        return null;
    }

    /**
     * Takes only the first in-app product of each edition; editions with no product list, and
     * first products without an id, add nothing.
     */
    public static final ArrayList<String> getEditionProductIds() {
        ArrayList productIds = new ArrayList();
        Title title = BaseActivity.currentTitle;
        if (title != null && title.getEditions() != null) {
            for (Edition edition : BaseActivity.currentTitle.getEditions()) {
                ArrayList<InAppProduct> inAppProducts = edition.getInAppProducts();
                if (inAppProducts != null) {
                    InAppProduct inAppProduct = inAppProducts.get(0);
                    if (inAppProduct.getProductId() != null) {
                        productIds.add(inAppProduct.getProductId());
                    }
                }
            }
        }
        return productIds;
    }

    public static final ArrayList<String> getSubscriptionProductIds() {
        ArrayList productIds = new ArrayList();
        Title title = BaseActivity.currentTitle;
        if (title != null && title.getInAppSubscriptions() != null) {
            Iterator<InAppSubscription> iterator = BaseActivity.currentTitle.getInAppSubscriptions().iterator();
            Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
            while (iterator.hasNext()) {
                InAppSubscription subscription = iterator.next();
                // Non-subscription entries of the title are skipped; a SUBS entry with a null id
                // is still added.
                if (subscription.getType() == ProductType.SUBS.getValue()) {
                    productIds.add(subscription.getProductId());
                }
            }
        }
        return productIds;
    }

    /**
     * Returns false only when a receipt is available and the expired flag is set; every other
     * combination returns true, including no receipt at all.
     */
    public static final boolean needsRenewal() {
        boolean isExpired = AppPrefs.isInappOrSubscriptionPurchasedExpired();
        return !AppPrefs.isReceiptAvailable() || !isExpired;
    }

    /**
     * A null list gives null. Only each purchase's first product id is compared, and the first
     * match in list order is returned, so a purchase with several products matches on its first
     * only.
     */
    public static final Purchase findPurchaseBySku(List purchases, String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        if (purchases != null) {
            Iterator<Purchase> iterator = ((List<Purchase>) purchases).iterator();
            while (iterator.hasNext()) {
                Purchase next = iterator.next();
                if (Intrinsics.areEqual(next.getProducts().get(0), sku)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * One-button dialog titled with the app's short name; OK only dismisses it.
     */
    public static final void showErrorDialog(Activity context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        DialogHelper.createOneButtonDialog(context, StandaloneApplication.getAppContext().getResources().getString(R.string.shortName), message, StandaloneApplication.getAppContext().getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.onErrorDialogOkClicked(dialogInterface, i);
            }
        }).show();
    }

    private static final void onErrorDialogOkClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Shows the message that processReceiptResponse saves in AppPrefs; a null saved message makes
     * checkNotNull throw. The dialog is not cancelable, so back presses and outside touches do not
     * close it.
     */
    public static final void showRenewDialog(final Activity context, final boolean finishOnDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        String renewMessage = AppPrefs.getRenewSubscriptionOrPurchaseMessage();
        Intrinsics.checkNotNull(renewMessage);
        // With an empty argument array, format sequences in the message are still processed, so
        // "%%" prints as "%", and a specifier that needs an argument, such as "%s", throws here.
        String format = String.format(renewMessage, Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        Dialog dialog = DialogHelper.createTwoButtonDialog(context, "", format, context.getResources().getString(R.string.label_renew), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.onRenewDialogRenewClicked(context, dialogInterface, i);
            }
        }, context.getResources().getString(R.string.label_later), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.onRenewDialogLaterClicked(finishOnDismiss, context, dialogInterface, i);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens PurchaseActivity and finishes the calling activity.
     */
    private static final void onRenewDialogRenewClicked(Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        context.startActivity(new Intent(context, PurchaseActivity.class));
        context.finish();
    }

    /**
     * Dismisses the dialog and finishes the activity only when finishOnDismiss was passed as true.
     */
    private static final void onRenewDialogLaterClicked(boolean finishOnDismiss, Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
        dialogInterface.dismiss();
        if (finishOnDismiss) {
            context.finish();
        }
    }

    /**
     * Like showRenewDialog but takes the message directly and leaves the dialog cancelable; the
     * same String.format rules apply to the message.
     */
    public static final void showRenewMessage(final Activity context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        String format = String.format(message, Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        DialogHelper.createTwoButtonDialog(context, "", format, StandaloneApplication.getAppContext().getResources().getString(R.string.label_renew), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.onRenewMessageRenewClicked(context, dialogInterface, i);
            }
        }, StandaloneApplication.getAppContext().getResources().getString(R.string.label_later), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PurchaseUtilsKt.onRenewMessageLaterClicked(dialogInterface, i);
            }
        }).show();
    }

    /**
     * Opens PurchaseActivity without finishing the calling activity.
     */
    private static final void onRenewMessageRenewClicked(Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        context.startActivity(new Intent(context, PurchaseActivity.class));
    }

    private static final void onRenewMessageLaterClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

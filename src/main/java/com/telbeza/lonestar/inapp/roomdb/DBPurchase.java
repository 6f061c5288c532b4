package com.telbeza.lonestar.inapp.roomdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A purchase kept in the local store until the server has verified its receipt.
 */
@Entity(tableName = "purchase")
public final class DBPurchase {
    /**
     * The purchase token is the key, so saving the same purchase again replaces its row.
     */
    @PrimaryKey
    @NonNull
    private final String purchaseToken;
    @NonNull
    private final String packageName;
    @NonNull
    private final String productId;
    @NonNull
    private final String orderId;
    /**
     * Holds the purchase's original JSON, the receipt that is sent to the server.
     */
    @NonNull
    private final String receiptData;
    private final long purchaseTime;
    /**
     * One of the Purchase.PurchaseState values. BillingClientLifecycle stores only PURCHASED.
     */
    private final int purchaseState;
    private final boolean isAcknowledged;
    private final boolean isAutoRenewing;

    public DBPurchase(@NonNull String purchaseToken, @NonNull String packageName, @NonNull String productId,
                      @NonNull String orderId, @NonNull String receiptData, long purchaseTime, int purchaseState,
                      boolean isAcknowledged, boolean isAutoRenewing) {
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.productId = productId;
        this.orderId = orderId;
        this.receiptData = receiptData;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.isAcknowledged = isAcknowledged;
        this.isAutoRenewing = isAutoRenewing;
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    @NonNull
    public String getReceiptData() {
        return receiptData;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }
}

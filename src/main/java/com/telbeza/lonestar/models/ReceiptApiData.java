/*
 * Gson model for one receipt record: expiry date and flag, subscription flag, product id, in-app
 * purchase ids, a status code and a message. Every field is marked @Expose, so a Gson built to
 * require that annotation still reads them. equals, hashCode and toString all cover the same seven
 * fields, so two records built from the same JSON compare equal and hash alike.
 */
package com.telbeza.lonestar.models;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiptApiData {
    @Expose
    @SerializedName("ExpireDate")
    private String expireDate;
    @Expose
    @SerializedName("InAppPurchaseIds")
    private ArrayList<String> inAppPurchaseIds;
    @Expose
    @SerializedName("IsExpired")
    private Boolean isExpired;
    @Expose
    @SerializedName("IsSubscription")
    private Boolean isSubscription;
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("ProductId")
    private String productId;
    @Expose
    @SerializedName("StatusCode")
    private Integer statusCode;

    public final String getExpireDate() {
        return this.expireDate;
    }

    /**
     * Returns the list held by this object, not a copy, so a caller's changes to it show up in
     * later equals and hashCode results.
     */
    public final ArrayList getInAppPurchaseIds() {
        return this.inAppPurchaseIds;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final Boolean getIsSubscription() {
        return this.isSubscription;
    }

    @Override  // java.lang.Object
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ReceiptApiData)) {
            return false;
        }
        // Each field is compared with Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals. The first mismatch returns false, and the purchase id lists
        // match only if they hold equal strings in the same order.
        if(!Intrinsics.areEqual(this.isExpired, ((ReceiptApiData)other).isExpired)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.expireDate, ((ReceiptApiData)other).expireDate)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.isSubscription, ((ReceiptApiData)other).isSubscription)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.productId, ((ReceiptApiData)other).productId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.statusCode, ((ReceiptApiData)other).statusCode)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.message, ((ReceiptApiData)other).message)) {
            return false;
        }
        return Intrinsics.areEqual(this.inAppPurchaseIds, ((ReceiptApiData)other).inAppPurchaseIds) ? true : false;
    }

    @Override  // java.lang.Object
    public int hashCode() {
        // Uses the multiply-by-31 scheme (0x1F) in the same field order as equals, and a null
        // field adds 0. Example: with only statusCode = 200 set, the result stays 0 until
        // statusCode adds 200. The message step then gives 200*31 = 6200, and the ids step gives
        // 6200*31 = 192200.
        int idsHash = 0;
        Boolean isExpired = this.isExpired;
        int isExpiredHash = this.isExpired == null ? 0 : isExpired.hashCode();
        String expireDate = this.expireDate;
        int result = (isExpiredHash * 0x1F + ((expireDate) == null ? 0 : expireDate.hashCode())) * 0x1F + (this.isSubscription == null ? 0 : this.isSubscription.hashCode());
        String productId = this.productId;
        result = result * 0x1F + ((productId) == null ? 0 : productId.hashCode());
        Integer statusCode = this.statusCode;
        result = result * 0x1F + ((statusCode) == null ? 0 : statusCode.hashCode());
        String message = this.message;
        result = result * 0x1F + ((message) == null ? 0 : message.hashCode());
        if(this.inAppPurchaseIds != null) {
            idsHash = this.inAppPurchaseIds.hashCode();
        }

        return result * 0x1F + idsHash;
    }

    @Override  // java.lang.Object
    public String toString() {
        return "ReceiptApiData(isExpired=" + this.isExpired + ", expireDate=" + this.expireDate + ", isSubscription=" + this.isSubscription + ", productId=" + this.productId + ", statusCode=" + this.statusCode + ", message=" + this.message + ", inAppPurchaseIds=" + this.inAppPurchaseIds + ')';
    }
}

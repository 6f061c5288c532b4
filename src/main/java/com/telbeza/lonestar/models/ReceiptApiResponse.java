/*
 * Gson model for a response envelope: a message, code and status string plus a list of
 * ReceiptApiData records under the JSON key "Data". Its equals and hashCode cover all four fields,
 * and comparing the lists falls through to ReceiptApiData.equals for each entry.
 */
package com.telbeza.lonestar.models;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiptApiResponse {
    @Expose
    @SerializedName("Data")
    private ArrayList<ReceiptApiData> data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("status")
    private String status;

    public final ArrayList getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override  // java.lang.Object
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ReceiptApiResponse)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.message, ((ReceiptApiResponse)other).message)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.code, ((ReceiptApiResponse)other).code)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.status, ((ReceiptApiResponse)other).status)) {
            return false;
        }
        // ArrayList equality requires the same size and pairwise equal entries in order. A null
        // list equals only another null list.
        return Intrinsics.areEqual(this.data, ((ReceiptApiResponse)other).data) ? true : false;
    }

    @Override  // java.lang.Object
    public int hashCode() {
        // Uses the same 31-based scheme as ReceiptApiData, in message, code, status, data order,
        // and a null field adds 0. Example: with only status = "a" set, message and code give 0,
        // status adds 97, and data gives 97*31 = 3007.
        int dataHash = 0;
        String message = this.message;
        int messageHash = this.message == null ? 0 : message.hashCode();
        String code = this.code;
        int result = (messageHash * 0x1F + ((code) == null ? 0 : code.hashCode())) * 0x1F + (this.status == null ? 0 : this.status.hashCode());
        if(this.data != null) {
            dataHash = this.data.hashCode();
        }

        return result * 0x1F + dataHash;
    }

    @Override  // java.lang.Object
    public String toString() {
        return "ReceiptApiResponse(message=" + this.message + ", code=" + this.code + ", status=" + this.status + ", data=" + this.data + ')';
    }
}

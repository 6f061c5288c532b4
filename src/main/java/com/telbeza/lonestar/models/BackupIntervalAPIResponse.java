/*
 * Gson-mapped reply that carries status, message and value strings. This class has no accessors
 * for them, and equality, hashing and text form are value-based over all three fields.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BackupIntervalAPIResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("value")
    private String value;

    @Override
    public boolean equals(Object other) {
        // Identical references match at once and other types never match. After that, each field
        // is compared null-safely, so two nulls count as equal.
        if(this == other) {
            return true;
        }

        if(!(other instanceof BackupIntervalAPIResponse)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.status, ((BackupIntervalAPIResponse)other).status)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.message, ((BackupIntervalAPIResponse)other).message)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.value, ((BackupIntervalAPIResponse)other).value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int valueHash = 0;
        int statusHash = this.status == null ? 0 : this.status.hashCode();
        int messageHash = this.message == null ? 0 : this.message.hashCode();
        if(this.value != null) {
            valueHash = this.value.hashCode();
        }

        // Folds the hashes with multiplier 31 in the order status, message, value, with null
        // counting as 0. For example, status "a" (97) with the others null gives (97*31+0)*31+0 =
        // 93217.
        return (statusHash * 0x1F + messageHash) * 0x1F + valueHash;
    }

    @Override
    public String toString() {
        return "BackupIntervalAPIResponse(status=" + this.status + ", message=" + this.message + ", value=" + this.value + ')';
    }
}

/*
 * Gson-mapped reply made of status and message strings, with a getter only for the message. equals
 * and hashCode cover both fields and compare them null-safely.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordApiResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ResetPasswordApiResponse)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.status, ((ResetPasswordApiResponse)other).status)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ResetPasswordApiResponse)other).message);
    }

    @Override
    public int hashCode() {
        int statusHash = this.status == null ? 0 : this.status.hashCode();
        // Multiplies the status hash by 31 and adds the message hash, with null as 0. For example,
        // status "a" and a null message give 97*31 = 3007.
        return statusHash * 0x1F + (this.message == null ? 0 : this.message.hashCode());
    }

    @Override
    public String toString() {
        return "ResetPasswordApiResponse(status=" + this.status + ", message=" + this.message + ')';
    }
}

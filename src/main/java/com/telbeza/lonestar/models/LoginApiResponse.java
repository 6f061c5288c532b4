/*
 * Gson-mapped login reply made of seven strings: customer id, first and last name, profession,
 * specialty, status and message. Only customerId, status and message have getters. The other
 * fields are reached only through equals, hashCode and toString, which treat all seven fields as
 * the value.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginApiResponse {
    @Expose
    @SerializedName("CustomerId")
    private String customerId;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("Profession")
    private String profession;
    @Expose
    @SerializedName("Specialty")
    private String specialty;
    @Expose
    @SerializedName("status")
    private String status;

    public final String getCustomerId() {
        return this.customerId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof LoginApiResponse)) {
            return false;
        }
        // Fields are compared null-safely in the order customerId, firstName, lastName,
        // profession, specialty, status, message, and the first mismatch returns false.
        if(!Intrinsics.areEqual(this.customerId, ((LoginApiResponse)other).customerId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.firstName, ((LoginApiResponse)other).firstName)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.lastName, ((LoginApiResponse)other).lastName)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.profession, ((LoginApiResponse)other).profession)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.specialty, ((LoginApiResponse)other).specialty)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.status, ((LoginApiResponse)other).status)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((LoginApiResponse)other).message);
    }

    @Override
    public int hashCode() {
        int messageHash = 0;
        // Uses the same multiply-by-31 fold and field order as equals, with null counting as 0.
        // For example, with only message "a" set, every earlier term stays 0 and the result is 97.
        int customerIdHash = this.customerId == null ? 0 : this.customerId.hashCode();
        int result = this.firstName == null ? 0 : this.firstName.hashCode();
        result = ((customerIdHash * 0x1F + result) * 0x1F + (this.lastName == null ? 0 : this.lastName.hashCode())) * 0x1F + (this.profession == null ? 0 : this.profession.hashCode());
        result = result * 0x1F + (this.specialty == null ? 0 : this.specialty.hashCode());
        result = result * 0x1F + (this.status == null ? 0 : this.status.hashCode());
        if(this.message != null) {
            messageHash = this.message.hashCode();
        }

        return result * 0x1F + messageHash;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names, not the Java field names.
        return "LoginApiResponse(CustomerId=" + this.customerId + ", FirstName=" + this.firstName + ", LastName=" + this.lastName + ", Profession=" + this.profession + ", Specialty=" + this.specialty + ", status=" + this.status + ", message=" + this.message + ')';
    }
}

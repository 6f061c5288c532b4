/*
 * Gson-mapped reply that carries a message and an AccountStatusData payload, compared, hashed and
 * printed by both fields.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UserAccountStatusAPIResponse {

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("data")
	private AccountStatusData data;

	public final AccountStatusData getData() {
		return data;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof UserAccountStatusAPIResponse)) return false;
		final UserAccountStatusAPIResponse userAccountStatusAPIResponse = (UserAccountStatusAPIResponse) other;
		// This comparison is null-safe, so two replies with no message are still equal when their
		// data matches.
		if (!Intrinsics.areEqual(message, userAccountStatusAPIResponse.message)) return false;
		if (!Intrinsics.areEqual(data, userAccountStatusAPIResponse.data)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		result = 31 * result + ((message == null) ? 0 : message.hashCode());
		// Because result starts at 0, the hash reduces to 31*messageHash + dataHash; hashes 2 and
		// 5 give 67.
		result = 31 * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The label "accountStatus" prints the data field.
		return "UserAccountStatusAPIResponse(message=" + this.message + ", accountStatus=" + this.data + ")";
	}
}

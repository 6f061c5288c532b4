/*
 * Holds the account status string that Gson reads from the "accountStatus" field of a reply.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AccountStatusData {

	@Expose
	@SerializedName("accountStatus")
	private String accountStatus;

	public final String getAccountStatus() {
		return accountStatus;
	}

}

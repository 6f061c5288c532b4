/*
 * Gson-mapped reply that holds a status string, a message and a TopicHistoryAndBookmark payload,
 * with value-based equality over all three fields. Only status and data have getters; message is
 * reached only through equals, hashCode and toString.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TopicHistoryAndBookmarkApiResponse {

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("data")
	private TopicHistoryAndBookmark data;

	public final TopicHistoryAndBookmark getData() {
		return data;
	}

	public final String getStatus() {
		return status;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof TopicHistoryAndBookmarkApiResponse)) {
			return false;
		}

		final TopicHistoryAndBookmarkApiResponse topicHistoryAndBookmarkApiResponse = (TopicHistoryAndBookmarkApiResponse) other;
		// Intrinsics.areEqual is null-safe: two nulls count as equal, otherwise it defers to
		// equals, so a missing field on both sides does not break equality.
		if (!Intrinsics.areEqual(status, topicHistoryAndBookmarkApiResponse.status)) {
			return false;
		}
		if (!Intrinsics.areEqual(message, topicHistoryAndBookmarkApiResponse.message)) {
			return false;
		}
		if (!Intrinsics.areEqual(data, topicHistoryAndBookmarkApiResponse.data)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int messageHash = 0;
		int statusHash;
		if (status == null) {
			statusHash = 0;
		} else {
			statusHash = status.hashCode();
		}
		if (message != null) {
			messageHash = message.hashCode();
		}
		// Nulls hash as 0. With field hashes 1, 2 and 3 this gives (31*1+2)*31+3 = 1026, and an
		// all-null instance hashes to 0.
		return (31 * statusHash + messageHash) * 31 + (data == null ? 0 : data.hashCode());
	}

	@Override
	public String toString() {
		return "TopicHistoryAndBookmarkApiResponse(status=" + this.status + ", message=" + this.message + ", data=" + this.data + ")";
	}
}

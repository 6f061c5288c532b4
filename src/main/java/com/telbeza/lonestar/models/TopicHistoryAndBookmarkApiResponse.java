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
		int i = 0;
		int j;
		if (status == null) {
			j = 0;
		} else {
			j = status.hashCode();
		}
		int k = 31 * j;
		String str = message;
		if (str != null) {
			i = str.hashCode();
		}
		return (k + i) * 31 + (data == null ? 0 : data.hashCode());
	}

	@Override
	public String toString() {
		return "TopicHistoryAndBookmarkApiResponse(status=" + this.status + ", message=" + this.message + ", data=" + this.data + ")";
	}
}

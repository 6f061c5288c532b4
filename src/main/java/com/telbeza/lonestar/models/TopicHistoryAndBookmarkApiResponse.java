package com.telbeza.lonestar.models;

import json.Exposed;
import json.JsonName;

import util.Equality;

public final class TopicHistoryAndBookmarkApiResponse {

	@Exposed
	@JsonName("status")
	private String status;

	@Exposed
	@JsonName("message")
	private String message;

	@Exposed
	@JsonName("data")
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
		if (!Equality.areEqual(status, topicHistoryAndBookmarkApiResponse.status)) {
			return false;
		}
		if (!Equality.areEqual(message, topicHistoryAndBookmarkApiResponse.message)) {
			return false;
		}
		if (!Equality.areEqual(data, topicHistoryAndBookmarkApiResponse.data)) {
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
		return (k + i) * 31 + data.hashCode();
	}

	@Override
	public String toString() {
		return "TopicHistoryAndBookmarkApiResponse(status=" + this.status + ", message=" + this.message + ", data=" + this.data + ")";
	}
}

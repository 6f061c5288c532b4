package com.telbeza.lonestar.models;

import json.JsonName;

public class TopicHistoryAndBookmark {

	@JsonName("customerId")
	private long customerId;

	@JsonName("deviceId")
	private String deviceId;

	@JsonName("inAppProductId")
	private String inAppProductId;

	@JsonName("productKey")
	private String productKey;

	@JsonName("topicHistory")
	private TopicHistory[] topicHistory;

	@JsonName("topics")
	private TopicData[] topics;

	@JsonName("bookmarkedTopicsCount")
	private int bookmarkedTopicsCount;

	@JsonName("isPurchased")
	private int isPurchased;

	@JsonName("OS")
	private String OS;

	@JsonName("dateTimeStamp")
	private String dateTimeStamp;

	public long getCustomerId() {
		return customerId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getInAppProductId() {
		return inAppProductId;
	}

	public String getProductKey() {
		return productKey;
	}

	public TopicData[] getTopics() {
		return topics;
	}

	public TopicHistory[] getTopicHistory() {
		return topicHistory;
	}

	public void setCustomerId(final Long customerId) {
		this.customerId = customerId;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public void setInAppProductId(final String inAppProductId) {
		this.inAppProductId = inAppProductId;
	}

	public void setProductKey(final String productKey) {
		this.productKey = productKey;
	}

	public void setTopics(final TopicData[] topics) {
		this.topics = topics;
	}

	public void setTopicHistory(final TopicHistory[] topicHistory) {
		this.topicHistory = topicHistory;
	}


}

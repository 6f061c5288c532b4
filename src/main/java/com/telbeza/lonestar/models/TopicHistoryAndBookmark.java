/*
 * Top-level JSON payload that groups a customer and device identity, product keys, a topicHistory
 * array of TopicHistory and a topics array of TopicData. Gson fills every annotated field through
 * reflection, so fields without accessors here, such as isPurchased and OS, are still read from
 * and written to JSON.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

public class TopicHistoryAndBookmark {

	@SerializedName("customerId")
	private long customerId;

	@SerializedName("deviceId")
	private String deviceId;

	@SerializedName("inAppProductId")
	private String inAppProductId;

	@SerializedName("productKey")
	private String productKey;

	@SerializedName("topicHistory")
	private TopicHistory[] topicHistory;

	@SerializedName("topics")
	private TopicData[] topics;

	@SerializedName("bookmarkedTopicsCount")
	private int bookmarkedTopicsCount;

	@SerializedName("isPurchased")
	private int isPurchased;

	@SerializedName("OS")
	private String OS;

	@SerializedName("dateTimeStamp")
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

	/**
	 * Returns the stored array itself, so changes to its elements show up in this object.
	 */
	public TopicData[] getTopics() {
		return topics;
	}

	public TopicHistory[] getTopicHistory() {
		return topicHistory;
	}

	public String getDateTimeStamp() {
		return dateTimeStamp;
	}

	/**
	 * The Long is unboxed into the primitive field, so passing null throws a NullPointerException.
	 */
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

/*
 * Plain record for one topic entry that Gson maps to and from JSON; each field is bound by
 * @SerializedName to the key of the same spelling, and TopicHistoryAndBookmark holds these in its
 * topics array.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

public class TopicData {

	@SerializedName("topicName")
	private String topicName;

	@SerializedName("textNote")
	private String textNote;

	/**
	 * Kept as an int, so the JSON value under isBookmarked must be a number for Gson to read it.
	 */
	@SerializedName("isBookmarked")
	private int isBookmarked;

	@SerializedName("audioNotePath")
	private String audioNotePath;

	@SerializedName("target")
	private String target;

	public String getAudioNotePath() {
		return audioNotePath;
	}

	public String getTarget() {
		return target;
	}

	public String getTextNote() {
		return textNote;
	}

	public String getTopicName() {
		return topicName;
	}

	public int getIsBookmarked() {
		return isBookmarked;
	}

	public void setAudioNotePath(final String audioNotePath) {
		this.audioNotePath = audioNotePath;
	}

	public void setIsBookmarked(final int isBookmarked) {
		this.isBookmarked = isBookmarked;
	}

	public void setTarget(final String target) {
		this.target = target;
	}

	public void setTextNote(final String textNote) {
		this.textNote = textNote;
	}

	public void setTopicName(final String topicName) {
		this.topicName = topicName;
	}
}

package com.telbeza.lonestar.models;

import json.JsonName;

public class TopicData {

	@JsonName("topicName")
	private String topicName;

	@JsonName("textNote")
	private String textNote;

	@JsonName("isBookmarked")
	private int isBookmarked;

	@JsonName("audioNotePath")
	private String audioNotePath;

	@JsonName("target")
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

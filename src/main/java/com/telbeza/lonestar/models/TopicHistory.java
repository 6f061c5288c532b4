package com.telbeza.lonestar.models;

import json.JsonName;

public class TopicHistory {

	@JsonName("title")
	private String title;

	@JsonName("target")
	private String target;

	public String getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}

	public void setTarget(final String target) {
		this.target = target;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

}

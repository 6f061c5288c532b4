/*
 * Gson-mapped pair of a title and a target string, held as an array in TopicHistoryAndBookmark
 * under the topicHistory key.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

public class TopicHistory {

	@SerializedName("title")
	private String title;

	@SerializedName("target")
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

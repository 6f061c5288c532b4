/*
 * Describes a topic by target id, URL, title and hidden id, sortable by title and passable between
 * Android components as a Parcel. Fields are parceled as targetId, url, title, hiddenId, and the
 * Parcel constructor reads them back in that order.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keeps code shrinking from removing or renaming the class, so name-based lookups such as
 * reflection still find it.
 */
@Keep
public class Topic implements Parcelable, Comparable<Topic> {

    private String mTargetId;

    private String mTopicUrl;

    private String mTopicTitle;

    private String mTopicHiddenId;

    public Topic() {
    }

    /**
     * Strings are matched by position only, so this order must mirror writeToParcel.
     */
    public Topic(Parcel in) {
        mTargetId = in.readString();
        mTopicUrl = in.readString();
        mTopicTitle = in.readString();
        mTopicHiddenId = in.readString();
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public String getTopicHiddenId() {
        return mTopicHiddenId;
    }

    public void setTopicHiddenId(String topicHiddenId) {
        mTopicHiddenId = topicHiddenId;
    }

    public String getTopicTitle() {
        return mTopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        mTopicTitle = topicTitle;
    }

    public String getTopicUrl() {
        return mTopicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        mTopicUrl = topicUrl;
    }

    /**
     * Uses case-sensitive String.compareTo, so "Zoo" sorts before "apple"; both titles must be
     * non-null or a NullPointerException is thrown.
     */
    @Override
    public int compareTo(Topic another) {
        return this.mTopicTitle.compareTo(another.getTopicTitle());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTargetId);
        dest.writeString(mTopicUrl);
        dest.writeString(mTopicTitle);
        dest.writeString(mTopicHiddenId);
    }
}

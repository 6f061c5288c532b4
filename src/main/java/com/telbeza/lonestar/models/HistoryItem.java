/*
 * A record of five strings that Gson maps from JSON keys with an "m" prefix and that can be passed
 * in a Parcel. CREATOR rebuilds items through the protected constructor, which must read fields in
 * the same order that writeToParcel writes them. compareTo orders items by title, putting null
 * titles first.
 */
package com.telbeza.lonestar.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryItem implements Parcelable, Comparable<HistoryItem> {

    @SerializedName("mAnchor")
    @Expose
    private String anchor;
    @SerializedName("mHiddenId")
    @Expose
    private String hiddenId;
    @SerializedName("mTargetId")
    @Expose
    private String targetId;
    @SerializedName("mTopicTitle")
    @Expose
    private String topicTitle;
    @SerializedName("mTopicURL")
    @Expose
    private String topicUrl;

    /**
     * The read order targetId, topicTitle, anchor, topicUrl, hiddenId must stay in step with
     * writeToParcel. Swapping two lines would shift values into the wrong fields.
     */
    protected HistoryItem(Parcel in) {
        this.targetId = in.readString();
        this.topicTitle = in.readString();
        this.anchor = in.readString();
        this.topicUrl = in.readString();
        this.hiddenId = in.readString();
    }

    @Override
    public String toString() {
        // Only the title appears in the text form.
        return "HistoryItem{" +
                "mTopicTitle='" + topicTitle + '\'' +
                '}';
    }

    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            return new HistoryItem(in);
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public HistoryItem() {
        // Nothing to do.
    }

    public String getAnchor() {
        return anchor;
    }

    public void setHiddenId(String hiddenId) {
        this.hiddenId = hiddenId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.targetId);
        parcel.writeString(this.topicTitle);
        parcel.writeString(this.anchor);
        parcel.writeString(this.topicUrl);
        parcel.writeString(this.hiddenId);
    }

    @Override
    public int compareTo(HistoryItem historyItem) {
        // A null title sorts before any non-null title: this null against "b" gives 0-1 = -1, the
        // reverse gives 1, and two nulls give 0. Otherwise the case-sensitive String order
        // applies.
        if (topicTitle == null || historyItem.getTopicTitle() == null) {
            return (topicTitle == null ? 0 : 1) - (historyItem.getTopicTitle() == null ? 0 : 1);
        }
        return topicTitle.compareTo(historyItem.getTopicTitle());
    }
}

/*
 * Holds one download's id, status and title, with a Gson name for each field. Setting the id or
 * the status through its setter passes the whole entity to AppPrefs.setCurrentDownloadEntity.
 */
package com.telbeza.lonestar.models;

import app.lists.AppPrefs;

import com.google.gson.annotations.SerializedName;
import com.telbeza.lonestar.repository.models.Title;

public class DownloadEntity {
    @SerializedName("downloadId")
    private long downloadId;
    @SerializedName("downloadStatus")
    private int downloadStatus;
    @SerializedName("title")
    private Title mTitle;

    public long getDownloadId() {
        return downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public Title getTitle() {
        return mTitle;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        AppPrefs.setCurrentDownloadEntity(this);
    }

    public void setDownloadStatus(int status) {
        downloadStatus = status;
        AppPrefs.setCurrentDownloadEntity(this);
    }

    /**
     * Unlike the id and status setters, this does not call AppPrefs, so a new title reaches it
     * only when one of those setters runs afterwards.
     */
    public void setTitle(Title title) {
        mTitle = title;
    }


    public DownloadEntity(long downloadId,Title title, int status) {
        mTitle = title;
        downloadStatus = status;
        this.downloadId = downloadId;
    }
}

/*
 * Parcelable descriptor of a list: display name, file name, type and ordinal, plus a JSON root and
 * a parsed Item list kept in memory. Only the four descriptor fields go into a parcel. The root,
 * the items and the index stay behind, so a rebuilt instance holds none of them until they are set
 * again. Instances sort by display name, and unloadJson drops the loaded content while keeping the
 * descriptor.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import org.json.JSONObject;

@Keep
public class HierarchicalList implements Parcelable, Comparable<HierarchicalList> {

    public final static Parcelable.Creator<HierarchicalList> CREATOR = new Creator<HierarchicalList>() {


        @SuppressWarnings({
                "unchecked"
        })
        public HierarchicalList createFromParcel(final Parcel in) {
            return new HierarchicalList(in);
        }

        public HierarchicalList[] newArray(final int size) {
            return new HierarchicalList[size];
        }

    };
    private String mDisplayName;
    private String mFileName;
    private String mType;
    private int mOrdinal;
    /**
     * mRoot and mItems are loaded content: unloadJson clears them and they are never parceled.
     */
    private JSONObject mRoot;
    private List<Item> mItems;

    /**
     * mIndex has no accessor here and is not parceled, so it stays 0 after unparceling.
     */
    private int mIndex;

    /**
     * The read order mirrors writeToParcel: the ordinal int comes first, then display name, file
     * name and type.
     */
    public HierarchicalList(final Parcel in) {
        mOrdinal = in.readInt();
        mDisplayName = in.readString();
        mFileName = in.readString();
        mType = in.readString();
    }

    public HierarchicalList() {
    }

    @Override
    public int compareTo(final HierarchicalList o) {
        // The sort uses String's natural order on display names, so the receiver's name must be
        // non-null.
        return mDisplayName.compareTo(o.getDisplayName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFileName() {
        return mFileName;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public JSONObject getRoot() {
        return mRoot;
    }

    public String getType() {
        return mType;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setItems(final List<Item> items) {
        mItems = items;
    }

    public void setOrdinal(int ordinal) {
        this.mOrdinal = ordinal;
    }

    public void setRoot(JSONObject root) {
        this.mRoot = root;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Afterwards getRoot and getItems return null until the setters are called again; the
     * descriptor fields are left untouched.
     */
    public void unloadJson() {
        this.mRoot = null;
        this.mItems = null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here defines the layout that the Parcel constructor reads back.
        dest.writeInt(mOrdinal);
        dest.writeString(mDisplayName);
        dest.writeString(mFileName);
        dest.writeString(mType);
    }
}

/*
 * Parcelable, Gson-named record of an edition: its id, long display name, media URL and list of
 * InAppProduct entries. Instances sort by edition id. Parceling writes and reads the four fields
 * in one fixed order, and the product list is handled by InAppProduct's own parceling.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class Edition implements Parcelable, Comparable<Edition> {

	/**
	 * Android uses this creator to rebuild an Edition from a Parcel, and to size arrays of them.
	 */
	public final static Parcelable.Creator<Edition> CREATOR = new Creator<Edition>() {

		@SuppressWarnings({
				"unchecked"
		})
		public Edition createFromParcel(final Parcel in) {
			return new Edition(in);
		}

		public Edition[] newArray(final int size) {
			return new Edition[size];
		}

	};

	@SerializedName("mEditionId")
	private String mEditionId;

	@SerializedName("mLongDisplayName")
	private String mLongDisplayName;

	@SerializedName("mMediaURL")
	private String mMediaURL;

	@SerializedName("mInAppProducts")
	private ArrayList<InAppProduct> mInAppProducts;


	/**
	 * The reads must mirror writeToParcel exactly; swapping two readString calls would silently
	 * swap field values.
	 */
	public Edition(final Parcel in) {
		mEditionId = in.readString();
		mLongDisplayName = in.readString();
		mMediaURL = in.readString();
		// InAppProduct.CREATOR rebuilds each element of the list that writeTypedList wrote.
		mInAppProducts = in.createTypedArrayList(InAppProduct.CREATOR);
	}

	public Edition() {
	}

	@Override
	public int compareTo(final Edition o) {
		// The ordering is String's natural order on the ids, so the receiver's mEditionId must be
		// non-null.
		return mEditionId.compareTo(o.getEditionId());
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public String getEditionId() {
		return mEditionId;
	}


	public ArrayList<InAppProduct> getInAppProducts() {
		return mInAppProducts;
	}

	public String getLongDisplayName() {
		return mLongDisplayName;
	}

	public String getMediaURL() {
		return mMediaURL;
	}

	public void setEditionId(String id) {
		this.mEditionId = id;
	}

	public void setInAppProducts(final ArrayList<InAppProduct> inAppProducts) {
		mInAppProducts = inAppProducts;
	}

	public void setLongDisplayName(String longDisplayName) {
		this.mLongDisplayName = longDisplayName;
	}

	public void setMediaURL(String mediaURL) {
		this.mMediaURL = mediaURL;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mEditionId);
		dest.writeString(mLongDisplayName);
		dest.writeString(mMediaURL);
		// Each product is written through its own writeToParcel, and a null list comes back as
		// null on the reading side.
		dest.writeTypedList(mInAppProducts);
	}
}

/*
 * Parcelable, Gson-named holder of a product id and two price strings, one per platform, carried
 * inside Edition's product list. Prices stay strings exactly as received; nothing here parses
 * them.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class InAppProduct implements Parcelable {

	/**
	 * Edition's createTypedArrayList uses this creator to rebuild each product in its list.
	 */
	public final static Parcelable.Creator<InAppProduct> CREATOR = new Creator<InAppProduct>() {

		@SuppressWarnings({
				"unchecked"
		})
		public InAppProduct createFromParcel(final Parcel in) {
			return new InAppProduct(in);
		}

		public InAppProduct[] newArray(final int size) {
			return new InAppProduct[size];
		}

	};

	@SerializedName("mProductId")
	private String mProductId;

	@SerializedName("mPriceIOS")
	private String mPriceIOS;

	@SerializedName("mPriceAndroid")
	private String mPriceAndroid;


	/**
	 * The reads follow writeToParcel's order of id, iOS price, then Android price; changing one
	 * side alone would shift the values.
	 */
	public InAppProduct(final Parcel in) {
		mProductId = in.readString();
		mPriceIOS = in.readString();
		mPriceAndroid = in.readString();
	}

	public InAppProduct() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPriceAndroid() {
		return mPriceAndroid;
	}

	public String getPriceIOS() {
		return mPriceIOS;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setPriceAndroid(String price) {
		this.mPriceAndroid = price;
	}

	public void setPriceIOS(final String price) {
		mPriceIOS = price;
	}

	public void setProductId(String productId) {
		this.mProductId = productId;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mProductId);
		dest.writeString(mPriceIOS);
		dest.writeString(mPriceAndroid);
	}

}

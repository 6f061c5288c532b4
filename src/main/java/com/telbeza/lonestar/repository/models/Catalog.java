/*
 * Holds a product array, a special-feature text and a last-updated timestamp behind getters and
 * setters, and declares the Parcelable contract so Android can pass it between components.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class Catalog implements Parcelable
{

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public final static Parcelable.Creator<Catalog> CREATOR = new Creator<Catalog>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Catalog createFromParcel(final Parcel in) {
            return new Catalog(in);
        }

        public Catalog[] newArray(final int size) {
            return new Catalog[size];
        }

    };
    private Product[] mProducts;
    private String mSpecialFeatureText;
    private String mLastUpdatedDateTime;

    public Catalog(final Parcel in) {

    }

    public Catalog() {
    }

    /**
     * Zero means no special objects, such as file descriptors, are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLastUpdatedDateTime() {
        return mLastUpdatedDateTime;
    }

    public Product[] getProducts() {
        return mProducts;
    }

    public String getSpecialFeatures() {
        return mSpecialFeatureText;
    }


    public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
        this.mLastUpdatedDateTime = lastUpdatedDateTime;
    }

    public void setProducts(Product[] products) {
        this.mProducts = products;
    }

    public void setSpecialFeatures(String specialFeatureText) {
        this.mSpecialFeatureText = specialFeatureText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

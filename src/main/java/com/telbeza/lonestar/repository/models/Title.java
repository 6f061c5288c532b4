/*
 * Holds one title's catalog data, read from JSON through Gson and passed between Android
 * components as a Parcelable. Gson fills each field by the fixed key in its SerializedName
 * annotation. The Parcel path goes through writeToParcel and the Parcel constructor, which must
 * handle the same values in the same order. Getters and setters hand out and store field
 * references directly, so lists are shared with callers rather than copied.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class Title implements Parcelable {

    /**
     * Each key equals the field name, so the JSON property names stay fixed even if the field is
     * renamed or shrunk; changing a key changes which JSON property fills the field.
     */
    @SerializedName("mShortName")
    private String mShortName;

    @SerializedName("mCreatorId")
    private String mCreatorId;

    @SerializedName("mCurrentEdition")
    private String mCurrentEdition;

    @SerializedName("mEditions")
    private List<Edition> mEditions;

    @SerializedName("mSample")
    private String mSample;

    @SerializedName("mSKU")
    private String mSKU;

    @SerializedName("mCurrentEditionInAppProductID")
    private String mCurrentEditionInAppProductID;

    @SerializedName("mCurrentEditionInAppPrice")
    private String mCurrentEditionInAppPrice;

    @SerializedName("mCurrentEditionDisplayName")
    private String mCurrentEditionDisplayName;

    @SerializedName("mInAppHeader")
    private String mInAppHeader;

    @SerializedName("mInAppSubHeader")
    private String mInAppSubHeader;

    @SerializedName("mFeatureList")
    private List<String> mFeatureList;

    @SerializedName("mMinimumVersionAndroid")
    private String mMinimumVersionAndroid;

    @SerializedName("mMediaURL")
    private String mMediaURL;

    @SerializedName("mTermsAndConditions")
    private String mTermsAndConditions;

    @SerializedName("mForceUpdate")
    private boolean mForceUpdate;

    @SerializedName("mQueriousAIEnabledForTitle")
    private boolean mQueriousAIEnabledForTitle;

    @SerializedName("mQueriousAIQueryFreeAttempts")
    private int mQueriousAIQueryFreeAttempts;

    @SerializedName("mShowDrugShortageOption")
    private boolean mShowDrugShortageOption;

    /**
     * Typed as ArrayList to match its getter, its setter and what createTypedArrayList returns in
     * the Parcel constructor.
     */
    @SerializedName("mInAppSubscriptions")
    private ArrayList<InAppSubscription> mInAppSubscriptions;

    public Title() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, which is not the field
     * declaration order. Reading one value out of step shifts every later read, so a new field
     * must go at the same position in both methods.
     */
    public Title(Parcel in) {
        mShortName = in.readString();
        mCreatorId = in.readString();
        mCurrentEdition = in.readString();
        mSample = in.readString();
        mSKU = in.readString();
        mCurrentEditionInAppProductID = in.readString();
        mCurrentEditionInAppPrice = in.readString();
        mCurrentEditionDisplayName = in.readString();
        mMinimumVersionAndroid = in.readString();
        // Each boolean is one byte, written as 1 or 0, and any nonzero byte reads back as true.
        mForceUpdate = in.readByte() != 0;
        mQueriousAIEnabledForTitle = in.readByte() != 0;
        mQueriousAIQueryFreeAttempts = in.readInt();
        // Editions are rebuilt item by item through Edition.CREATOR, so Edition's own read and
        // write orders must match as well.
        mEditions = in.createTypedArrayList(Edition.CREATOR);
        mFeatureList = in.createStringArrayList();
        // The header, sub header, media URL and terms strings are read after the two lists because
        // writeToParcel writes them there.
        mInAppHeader = in.readString();
        mInAppSubHeader = in.readString();
        mMediaURL = in.readString();
        mTermsAndConditions = in.readString();
        mShowDrugShortageOption = in.readByte() != 0;
        mInAppSubscriptions = in.createTypedArrayList(InAppSubscription.CREATOR);
    }

    /**
     * Used by the framework and by typed-list reads to build Titles from a Parcel; newArray
     * returns an array of the given size holding only nulls.
     */
    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel in) {
            return new Title(in);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };

    public String getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(String creatorId) {
        mCreatorId = creatorId;
    }

    public String getCurrentEdition() {
        return mCurrentEdition;
    }

    public void setCurrentEdition(String currentEdition) {
        mCurrentEdition = currentEdition;
    }

    public String getCurrentEditionDisplayName() {
        return mCurrentEditionDisplayName;
    }

    public void setCurrentEditionDisplayName(String currentEditionDisplayName) {
        mCurrentEditionDisplayName = currentEditionDisplayName;
    }

    public String getCurrentEditionInAppPrice() {
        return mCurrentEditionInAppPrice;
    }

    public void setCurrentEditionInAppPrice(String currentEditionInAppPrice) {
        mCurrentEditionInAppPrice = currentEditionInAppPrice;
    }

    public String getCurrentEditionInAppProductID() {
        return mCurrentEditionInAppProductID;
    }

    public void setCurrentEditionInAppProductID(String currentEditionInAppProductID) {
        mCurrentEditionInAppProductID = currentEditionInAppProductID;
    }

    /**
     * Returns the stored list itself, so a caller's changes also change this Title. It is null
     * until Gson or a setter fills it, since the no-argument constructor creates no list.
     */
    public List<Edition> getEditions() {
        return mEditions;
    }

    public void setEditions(List<Edition> editions) {
        mEditions = editions;
    }

    public List<String> getFeatureList() {
        return mFeatureList;
    }

    public void setFeatureList(List<String> featureList) {
        mFeatureList = featureList;
    }

    public String getInAppHeader() {
        return mInAppHeader;
    }

    public void setInAppHeader(String inAppHeader) {
        mInAppHeader = inAppHeader;
    }

    public String getInAppSubHeader() {
        return mInAppSubHeader;
    }

    public void setInAppSubHeader(String inAppSubHeader) {
        mInAppSubHeader = inAppSubHeader;
    }

    public ArrayList<InAppSubscription> getInAppSubscriptions() {
        return mInAppSubscriptions;
    }

    public void setInAppSubscriptions(ArrayList<InAppSubscription> inAppSubscriptions) {
        mInAppSubscriptions = inAppSubscriptions;
    }

    public String getMediaURL() {
        return mMediaURL;
    }

    public void setMediaURL(String mediaURL) {
        mMediaURL = mediaURL;
    }

    public String getMinimumVersionAndroid() {
        return mMinimumVersionAndroid;
    }

    public void setMinimumVersionAndroid(String minimumVersionAndroid) {
        mMinimumVersionAndroid = minimumVersionAndroid;
    }

    /**
     * Stays 0 when neither JSON nor a setter supplies a value, because the field is a primitive
     * int.
     */
    public int getQueriousAIQueryFreeAttempts() {
        return mQueriousAIQueryFreeAttempts;
    }

    public void setQueriousAIQueryFreeAttempts(int queriousAIQueryFreeAttempts) {
        mQueriousAIQueryFreeAttempts = queriousAIQueryFreeAttempts;
    }

    public String getSKU() {
        return mSKU;
    }

    public void setSKU(String SKU) {
        mSKU = SKU;
    }

    public String getSample() {
        return mSample;
    }

    public void setSample(String sample) {
        mSample = sample;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }

    public String getTermsAndConditions() {
        return mTermsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        mTermsAndConditions = termsAndConditions;
    }

    public boolean isQueriousAIEnabledForTitle() {
        return mQueriousAIEnabledForTitle;
    }

    public void setQueriousAIEnabledForTitle(boolean queriousAIEnabledForTitle) {
        mQueriousAIEnabledForTitle = queriousAIEnabledForTitle;
    }

    public boolean isForceUpdate() {
        return mForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    public boolean isShowDrugShortageOption() {
        return mShowDrugShortageOption;
    }

    public void setShowDrugShortageOption(boolean showDrugShortageOption) {
        mShowDrugShortageOption = showDrugShortageOption;
    }

    /**
     * Returns 0, meaning no file descriptors are among the flattened values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields into dest in the fixed order the Parcel constructor reads back. The
     * flags are ignored, and each nested list item is written through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShortName);
        dest.writeString(mCreatorId);
        dest.writeString(mCurrentEdition);
        dest.writeString(mSample);
        dest.writeString(mSKU);
        dest.writeString(mCurrentEditionInAppProductID);
        dest.writeString(mCurrentEditionInAppPrice);
        dest.writeString(mCurrentEditionDisplayName);
        dest.writeString(mMinimumVersionAndroid);
        dest.writeByte((byte) (mForceUpdate ? 1 : 0));
        dest.writeByte((byte) (mQueriousAIEnabledForTitle ? 1 : 0));
        dest.writeInt(mQueriousAIQueryFreeAttempts);
        dest.writeTypedList(mEditions);
        dest.writeStringList(mFeatureList);
        dest.writeString(mInAppHeader);
        dest.writeString(mInAppSubHeader);
        dest.writeString(mMediaURL);
        dest.writeString(mTermsAndConditions);
        // These are the last two values written, matching the last two reads in the constructor.
        dest.writeByte((byte) (mShowDrugShortageOption ? 1 : 0));
        dest.writeTypedList(mInAppSubscriptions);
    }
}

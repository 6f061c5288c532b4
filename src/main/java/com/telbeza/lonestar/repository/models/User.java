/*
 * Holds a user's profile strings and carries them between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel share one fixed order of seven strings, starting with
 * mUserId rather than the first declared field. Plain getters and setters read and replace each
 * field.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class User implements Parcelable {

    private String mUserName;

    private String mFirstName;

    private String mLastName;

    private String mUserId;

    private String mAccCreationDate;

    private String mProfession;

    private String mSpecialty;

    public User() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later value lands in the wrong field.
     */
    public User(Parcel in) {
        mUserId = in.readString();
        mUserName = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mAccCreationDate = in.readString();
        mProfession = in.readString();
        mSpecialty = in.readString();
    }

    /**
     * Lets the framework create Users from a Parcel and allocate arrays of them for typed reads.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAccCreationDate() {
        return mAccCreationDate;
    }

    public void setAccCreationDate(String accCreationDate) {
        mAccCreationDate = accCreationDate;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getProfession() {
        return mProfession;
    }

    public void setProfession(String profession) {
        mProfession = profession;
    }

    public String getSpecialty() {
        return mSpecialty;
    }

    public void setSpecialty(String specialty) {
        mSpecialty = specialty;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the user id first, then the three name strings, the account creation date, profession
     * and specialty; flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mUserName);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mAccCreationDate);
        dest.writeString(mProfession);
        dest.writeString(mSpecialty);
    }
}

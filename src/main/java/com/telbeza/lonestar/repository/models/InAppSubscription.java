/*
 * Holds one purchasable subscription entry. Gson fills it from JSON whose keys carry an "m"
 * prefix, and it can also be rebuilt from a Parcel when passed between Android components. The
 * Parcel constructor and writeToParcel must agree on one field order: productId, name, price,
 * description, type, specialOffer. That order differs from the declaration order.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InAppSubscription implements Parcelable {
    /**
     * Gson reads and writes this field under the JSON key "mDescription"; each field below maps to
     * its matching "m"-prefixed key the same way.
     */
    @SerializedName("mDescription")
    private String description;

    @SerializedName("mName")
    private String name;

    @SerializedName("mPrice")
    private String price;

    @SerializedName("mProductId")
    private String productId;

    @SerializedName("mType")
    private int type;

    @SerializedName("mSpecialOffer")
    private String specialOffer;

    public InAppSubscription() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them; a Parcel carries no field
     * names, so swapping two reads would put, say, the name into productId.
     */
    public InAppSubscription(Parcel in) {
        productId = in.readString();
        name = in.readString();
        price = in.readString();
        description = in.readString();
        type = in.readInt();
        specialOffer = in.readString();
    }

    /**
     * Android finds this static field by name to recreate instances from a Parcel.
     */
    public static final Creator<InAppSubscription> CREATOR = new Creator<InAppSubscription>() {
        @Override
        public InAppSubscription createFromParcel(Parcel in) {
            return new InAppSubscription(in);
        }

        @Override
        public InAppSubscription[] newArray(int size) {
            return new InAppSubscription[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSpecialOffer() {
        return specialOffer;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpecialOffer(String specialOffer) {
        this.specialOffer = specialOffer;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go at the same position here and in the Parcel constructor.
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeString(specialOffer);
    }
}

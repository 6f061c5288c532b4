/*
 * Parcelable record of a product entry: identifiers (key, SKU, two ISBNs), names, descriptions,
 * price, category, media paths, timestamps, user ids, status and people fields. All are strings
 * except the two Long user ids. Its accessors are plain getters and setters. The only logic is
 * parceling: the constructor must read the fields in exactly the order writeToParcel writes them,
 * and that order differs from the declaration order.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Product implements Parcelable {

    public final static Parcelable.Creator<Product> CREATOR = new Creator<Product>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Product createFromParcel(final Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(final int size) {
            return new Product[size];
        }

    };
    /**
     * The no-arg constructor leaves every field null, and price and date values are kept as
     * strings with no format checks here.
     */
    private String productKey;
    private String productName;
    private String price;
    private String category;
    private String SKU, ISBN10, ISBN13;
    private String metadata;
    private String imagePath;
    private String playStoreURL;
    private String createdDateTime;
    private String updatedDateTime;
    private String emailId;
    private String shortDescription;
    private String printEditionBasedOn;
    private String status, editor, author;
    /**
     * addedBy and updatedBy are boxed so they can be null; parceling marks that with a leading
     * byte.
     */
    private Long addedBy, updatedBy;
    private String fullDescription, publisherName;

    /**
     * The read order is key, name, SKU, price, image, store URL, category, metadata, the two
     * timestamps, the two optional ids, email, the descriptions and names, the print edition, the
     * ISBNs and status. It must match writeToParcel step for step.
     */
    public Product(final Parcel in) {
        productKey = in.readString();
        productName = in.readString();
        SKU = in.readString();
        price = in.readString();
        imagePath = in.readString();
        playStoreURL = in.readString();
        category = in.readString();
        metadata = in.readString();
        createdDateTime = in.readString();
        updatedDateTime = in.readString();
        // A marker byte of 0 means the writer had null and no long follows; any other value means
        // a long follows. Reading the long without checking the marker would misalign every later
        // string.
        if (in.readByte() == 0) {
            addedBy = null;
        } else {
            addedBy = in.readLong();
        }
        // updatedBy uses the same marker scheme as addedBy.
        if (in.readByte() == 0) {
            updatedBy = null;
        } else {
            updatedBy = in.readLong();
        }
        // The strings resume here in the same order writeToParcel uses after the two optional ids.
        emailId = in.readString();
        fullDescription = in.readString();
        shortDescription = in.readString();
        publisherName = in.readString();
        editor = in.readString();
        author = in.readString();
        printEditionBasedOn = in.readString();
        ISBN10 = in.readString();
        ISBN13 = in.readString();
        status = in.readString();
    }

    /**
     * This constructor is for code that fills the fields through setters.
     */
    public Product() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getAddedBy() {
        return addedBy;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getEditor() {
        return editor;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getISBN10() {
        return ISBN10;
    }

    public String getISBN13() {
        return ISBN13;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getPlayStoreURL() {
        return playStoreURL;
    }

    public String getPrice() {
        return price;
    }

    public String getPrintEditionBasedOn() {
        return printEditionBasedOn;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getSKU() {
        return SKU;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getStatus() {
        return status;
    }

    public Long getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setAddedBy(Long addedBy) {
        this.addedBy = addedBy;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public void setISBN10(String ISBN10) {
        this.ISBN10 = ISBN10;
    }

    public void setISBN13(String ISBN13) {
        this.ISBN13 = ISBN13;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setPlayStoreURL(String playStoreURL) {
        this.playStoreURL = playStoreURL;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrintEditionBasedOn(String printEditionBasedOn) {
        this.printEditionBasedOn = printEditionBasedOn;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedBy(Long updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    /**
     * A new field needs a write here and a read at the matching position in the Parcel
     * constructor, or every later field shifts.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(SKU);
        dest.writeString(price);
        dest.writeString(imagePath);
        dest.writeString(playStoreURL);
        dest.writeString(category);
        dest.writeString(metadata);
        dest.writeString(createdDateTime);
        dest.writeString(updatedDateTime);
        // An addedBy of 42 is written as byte 1 followed by long 42. A null is written as byte 0
        // alone, which lets the reader tell null apart from 0.
        if (addedBy == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(addedBy);
        }
        // updatedBy is encoded the same way, immediately after addedBy.
        if (updatedBy == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(updatedBy);
        }
        dest.writeString(emailId);
        dest.writeString(fullDescription);
        dest.writeString(shortDescription);
        dest.writeString(publisherName);
        dest.writeString(editor);
        dest.writeString(author);
        dest.writeString(printEditionBasedOn);
        dest.writeString(ISBN10);
        dest.writeString(ISBN13);
        // status is last in both methods, so a field appended after it must also be read after
        // status.
        dest.writeString(status);
    }
}

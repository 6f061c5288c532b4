/*
 * Gson-mapped description of a group that holds ten fields read from the JSON reply. The numeric
 * fields are boxed Integers, so a key missing from the JSON leaves null rather than 0. equals,
 * hashCode and toString treat the object as a value over all ten fields, and equals and hashCode
 * visit the fields in the same order.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GroupApiResponse {
    @Expose
    @SerializedName("group_creation_date")
    private String groupCreationDate;
    @Expose
    @SerializedName("group_description")
    private String groupDescription;
    @Expose
    @SerializedName("group_id")
    private Integer groupId;
    @Expose
    @SerializedName("group_is_searchable")
    private String groupIsSearchable;
    @Expose
    @SerializedName("group_name")
    private String groupName;
    @Expose
    @SerializedName("group_owner")
    private Integer groupOwner;
    @Expose
    @SerializedName("group_search_keywords")
    private String groupSearchKeywords;
    @Expose
    @SerializedName("group_status")
    private Integer groupStatus;
    @Expose
    @SerializedName("group_type_id")
    private Integer groupTypeId;
    /**
     * Gson matches names case-sensitively, so this annotation must match the capitalised key in
     * the JSON exactly.
     */
    @Expose
    @SerializedName("InstitutionID")
    private String institutionId;

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof GroupApiResponse)) {
            return false;
        }
        // Fields are compared in a fixed order with null-safe equality, which also handles the
        // boxed Integers, and the first difference returns false. The last field's comparison
        // result is returned directly.
        if(!Intrinsics.areEqual(this.groupId, ((GroupApiResponse)other).groupId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupName, ((GroupApiResponse)other).groupName)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupDescription, ((GroupApiResponse)other).groupDescription)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupTypeId, ((GroupApiResponse)other).groupTypeId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupOwner, ((GroupApiResponse)other).groupOwner)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupStatus, ((GroupApiResponse)other).groupStatus)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupSearchKeywords, ((GroupApiResponse)other).groupSearchKeywords)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupCreationDate, ((GroupApiResponse)other).groupCreationDate)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.groupIsSearchable, ((GroupApiResponse)other).groupIsSearchable)) {
            return false;
        }
        return Intrinsics.areEqual(this.institutionId, ((GroupApiResponse)other).institutionId);
    }

    @Override
    public int hashCode() {
        int institutionIdHash = 0;
        int groupIdHash = this.groupId == null ? 0 : this.groupId.hashCode();
        // Accumulates result*31 plus each field's hash in the same order as equals, with null
        // giving 0, so equal objects hash alike. For example, with only institutionId "a" set,
        // every earlier term stays 0 and the result is 0*31+97 = 97.
        int result = (groupIdHash * 0x1F + (this.groupName == null ? 0 : this.groupName.hashCode())) * 0x1F + (this.groupDescription == null ? 0 : this.groupDescription.hashCode());
        result = result * 0x1F + (this.groupTypeId == null ? 0 : this.groupTypeId.hashCode());
        result = result * 0x1F + (this.groupOwner == null ? 0 : this.groupOwner.hashCode());
        result = result * 0x1F + (this.groupStatus == null ? 0 : this.groupStatus.hashCode());
        result = result * 0x1F + (this.groupSearchKeywords == null ? 0 : this.groupSearchKeywords.hashCode());
        result = result * 0x1F + (this.groupCreationDate == null ? 0 : this.groupCreationDate.hashCode());
        result = result * 0x1F + (this.groupIsSearchable == null ? 0 : this.groupIsSearchable.hashCode());
        if(this.institutionId != null) {
            institutionIdHash = this.institutionId.hashCode();
        }

        return result * 0x1F + institutionIdHash;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names, not the Java field names.
        return "GroupApiResponse(group_id=" + this.groupId + ", group_name=" + this.groupName + ", group_description=" + this.groupDescription + ", group_type_id=" + this.groupTypeId + ", group_owner=" + this.groupOwner + ", group_status=" + this.groupStatus + ", group_search_keywords=" + this.groupSearchKeywords + ", group_creation_date=" + this.groupCreationDate + ", group_is_searchable=" + this.groupIsSearchable + ", InstitutionID=" + this.institutionId + ')';
    }
}

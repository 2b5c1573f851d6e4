/*
 * Holds one permission to request: the permission string, a display name and an icon resource id.
 * Instances travel as Parcelables in the "items" intent extra that PermissionActivity reads.
 */
package com.bridenia.cash.credit.okash.common.permission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PermissionItem(
    @SerializedName("permission")
    var permission: String,
    @SerializedName("permissionName")
    var permissionName: String,
    @SerializedName("permissionIconRes")
    var permissionIconRes: Int = 0
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, two strings then an int;
     * a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission)
        parcel.writeString(permissionName)
        parcel.writeInt(permissionIconRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild items from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PermissionItem> {
        override fun createFromParcel(parcel: Parcel): PermissionItem {

            return PermissionItem(parcel)
        }

        override fun newArray(size: Int): Array<PermissionItem?> {

            return arrayOfNulls(size)
        }
    }
}

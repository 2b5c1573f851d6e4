/*
 * Holds one item parsed by Gson and parcels it by hand. It carries an icon name and URL, a skip
 * URL, an action type, a coupon count, two resource ids and a code. writeToParcel writes the eight
 * strings in declaration order, and createFromParcel reads them back by position into the
 * constructor. Adding or reordering a property therefore means changing both methods the same way.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only couponsCnt, resourceUniqueId and resourceSpecificId have defaults, so no no-argument
 * constructor is generated and the other five values must be passed when building one in code.
 */
data class FunItem(
        @SerializedName("iconName")
        val iconName: String?,
        @SerializedName("iconUrl")
        val iconUrl: String?,
        @SerializedName("skipUrl")
        val skipUrl: String?,
        @SerializedName("actionType")
        val actionType: String?,
        @SerializedName("couponsCnt")
        val couponsCnt: String = "",
        @SerializedName("resourceUniqueId")
        val resourceUniqueId: String? = "",
        @SerializedName("resourceSpecificId")
        var resourceSpecificId: String? = "",
        @SerializedName("code")
        val code: String?
) : Parcelable {

    /**
     * The order of these writes is the contract with createFromParcel; couponsCnt is never null
     * here, while any of the other seven may be written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconName)
        parcel.writeString(iconUrl)
        parcel.writeString(skipUrl)
        parcel.writeString(actionType)
        parcel.writeString(couponsCnt)
        parcel.writeString(resourceUniqueId)
        parcel.writeString(resourceSpecificId)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FunItem> {
        override fun createFromParcel(parcel: Parcel): FunItem {
            // Only the fifth read, couponsCnt, falls back to "", because it is the only non-null property.
            // The other seven may come back null.
            return FunItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString() ?: "",
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<FunItem?> {
            return arrayOfNulls(size)
        }
    }
}

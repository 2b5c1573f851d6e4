/*
 * Holds one card record (id, number, expiry month and year, type) that Gson fills from the
 * annotated JSON keys, and makes it Parcelable. The five nullable strings are written and read
 * back in one fixed order.
 */
package team.opay.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OPayCardItem(
    @SerializedName("cardID")
    val cardID: String?,
    @SerializedName("cardNo")
    val cardNo: String?,
    @SerializedName("expiryMonth")
    val expiryMonth: String?,
    @SerializedName("expiryYear")
    val expiryYear: String?,
    @SerializedName("cardType")
    val cardType: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OPayCardItem> {
        override fun createFromParcel(parcel: Parcel): OPayCardItem {
            // The read order must match writeToParcel exactly; since every field is a String, a
            // swap would not fail but would silently put values into the wrong properties.
            return OPayCardItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OPayCardItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardID)
        parcel.writeString(cardNo)
        parcel.writeString(expiryMonth)
        parcel.writeString(expiryYear)
        parcel.writeString(cardType)
    }
}

/*
 * Carries a Gson-parsed response of three non-null strings and makes it Parcelable by hand.
 * writeToParcel and CREATOR.createFromParcel must handle beforeText, urlText and skipUrl in the
 * same order, since the parcel is read back by position.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EntryCopyTextRsp(
        @SerializedName("beforeText")
        val beforeText: String = "",
        @SerializedName("urlText")
        val urlText: String = "",
        @SerializedName("skipUrl")
        val skipUrl: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(beforeText)
        parcel.writeString(urlText)
        parcel.writeString(skipUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntryCopyTextRsp> {
        /**
         * Each readString is asserted with !!, so a parcel holding null here throws
         * NullPointerException; writeToParcel cannot produce that because all three properties are
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): EntryCopyTextRsp {
            return EntryCopyTextRsp(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EntryCopyTextRsp?> {
            return arrayOfNulls(size)
        }
    }
}

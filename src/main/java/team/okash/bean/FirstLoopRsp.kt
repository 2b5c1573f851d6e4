/*
 * Wraps a single copyText string from a Gson response and parcels it by hand, writing and reading
 * that one string.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FirstLoopRsp(
        @SerializedName("copyText")
        val copyText: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(copyText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstLoopRsp> {
        /**
         * The !! throws if the parcel holds null, which writeToParcel never writes because
         * copyText is non-null.
         */
        override fun createFromParcel(parcel: Parcel): FirstLoopRsp {
            return FirstLoopRsp(
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FirstLoopRsp?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a single nullable applyId as a request body for Gson, and can pass through a Parcel as
 * well.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoopLoanItemReq(
    @SerializedName("applyId")
    var applyId: String?
) : Parcelable {
    /**
     * A null applyId is written as a null string, and createFromParcel reads it back as null, so
     * null survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoopLoanItemReq> {
        override fun createFromParcel(parcel: Parcel): LoopLoanItemReq {
            return LoopLoanItemReq(parcel.readString())
        }

        override fun newArray(size: Int): Array<LoopLoanItemReq?> {
            return arrayOfNulls(size)
        }
    }
}

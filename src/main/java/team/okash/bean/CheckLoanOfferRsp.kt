/*
 * Holds a nullable loanable flag and optional copy text from JSON, and parcels them so that a null
 * flag survives the round trip.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckLoanOfferRsp(
    @SerializedName("loanable") val loanable: Boolean?,
    @SerializedName("copyText") val copyText: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckLoanOfferRsp> = CheckLoanOfferRspCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            // A nullable Boolean is written as a presence int and then its value: null writes [0],
            // true writes [1, 1] and false writes [1, 0].
            if (loanable == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(if (loanable) 1 else 0)
            }
            it.writeString(copyText)
        }
    }

    override fun describeContents(): Int = 0

    class CheckLoanOfferRspCreator : Parcelable.Creator<CheckLoanOfferRsp> {
        override fun createFromParcel(parcel: Parcel): CheckLoanOfferRsp =
            CheckLoanOfferRsp(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<CheckLoanOfferRsp?> = arrayOfNulls(size)

    }
}

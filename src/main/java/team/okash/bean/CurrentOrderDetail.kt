/*
 * Describes the current loan order state parsed from JSON and parcels its nine fields in a fixed
 * order. Each nullable Int or Boolean is written as a presence int, 0 for null and 1 otherwise,
 * followed by its value only when present, while non-null fields are written directly.
 * CurrentOrderDetailCreator reads them back by evaluating the constructor arguments left to right,
 * so every read lines up with the matching write.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CurrentOrderDetail(
    @SerializedName("isRevolving") val isRevolving: Boolean = false,
    @SerializedName("status") val status: Int? = -1,
    @SerializedName("riskResult") val riskResult: Int? = -1,
    @SerializedName("userStatus") val userStatus: Int = -1,
    @SerializedName("canApplyNow") var canApplyNow: Boolean? = false,
    @SerializedName("loanAmount") var loanAmount: Double = 0.0,
    @SerializedName("applyId") var applyId: String? = "",
    @SerializedName("declinedReason") var declinedReason: String? = "",
    @SerializedName("ifOverdue") val ifOverdue: Boolean? = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentOrderDetail> = CurrentOrderDetailCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeInt(if (isRevolving) 1 else 0)
            // For example, a status of 3 writes [1, 3] and a null status writes only [0].
            if (status == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(status)
            }
            if (riskResult == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(riskResult)
            }
            it.writeInt(userStatus)
            if (canApplyNow == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                // canApplyNow is a var, so it cannot be smart cast after the null check and needs
                // the explicit assertion.
                it.writeInt(if (canApplyNow!!) 1 else 0)
            }
            it.writeDouble(loanAmount)
            it.writeString(applyId)
            it.writeString(declinedReason)
            if (ifOverdue == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(if (ifOverdue) 1 else 0)
            }

        }
    }

    override fun describeContents(): Int = 0

    class CurrentOrderDetailCreator : Parcelable.Creator<CurrentOrderDetail> {
        override fun createFromParcel(parcel: Parcel): CurrentOrderDetail =
            CurrentOrderDetail(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<CurrentOrderDetail?> = arrayOfNulls(size)
    }
}

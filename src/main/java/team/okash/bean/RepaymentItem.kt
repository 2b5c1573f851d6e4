/*
 * Gson-mapped repayment entry that can also travel through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must read and write fields in the same order.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RepaymentItem(
    @SerializedName("amount") val amount: String = "",
    @SerializedName("couponCount") val couponCount: Int = 0,
    @SerializedName("couponMaxAmount") val couponMaxAmount: String = "",
    @SerializedName("couponId") val couponId: String = "",
    @SerializedName("isChecked") var isChecked: Boolean =false
) : Parcelable {

    /**
     * The field order here must match the constructor argument order in createFromParcel.
     * Otherwise values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeInt(couponCount)
        parcel.writeString(couponMaxAmount)
        parcel.writeString(couponId)
        // Parcel has no boolean writer used here, so true is stored as 1 and false as 0, then read
        // back as "!= 0".
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    /**
     * Returning 0 reports that no file descriptors are contained.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RepaymentItem> {
        /**
         * The non-null assertions hold because writeToParcel only writes non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): RepaymentItem {
            return RepaymentItem(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RepaymentItem?> {
            return arrayOfNulls(size)
        }
    }
}

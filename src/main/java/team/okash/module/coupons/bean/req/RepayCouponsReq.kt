/*
 * Request for the repayment coupon query, carrying the application id, channel, amount, terms type
 * and stage number. It is Parcelable so it can travel inside an AvailableCouponParam through a
 * bundle. Its fields are written and read in the same positional order.
 */
package team.okash.module.coupons.bean.req

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.BaseReq

/**
 * Channel and repaymentTermsType default to empty and stageNo defaults to "1"; amount is a var, so
 * it can change after construction.
 */
data class RepayCouponsReq(
    @SerializedName("applyId")
    val applyId: String,
    @SerializedName("channel")
    val channel: String = "",
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("repaymentTermsType")
    val repaymentTermsType: String = "",
    @SerializedName("stageNo")
    val stageNo: String = "1"
) : BaseReq(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order is string, string, double, string, string, which createFromParcel must mirror
        // exactly.
        parcel.writeString(applyId)
        parcel.writeString(channel)
        parcel.writeDouble(amount)
        parcel.writeString(repaymentTermsType)
        parcel.writeString(stageNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RepayCouponsReq> {
        override fun createFromParcel(parcel: Parcel): RepayCouponsReq {
            // All five values are passed positionally, so the defaults never apply and the
            // restored object matches the one that was written.
            return RepayCouponsReq(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RepayCouponsReq?> {
            // Only allocates null slots for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}

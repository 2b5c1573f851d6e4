/*
 * Holds a repayment order that Gson decodes from the JSON keys named in the annotations and that
 * can be flattened into a Parcel to pass between Android components. writeToParcel writes the
 * fields in a fixed sequence, with each list preceded by its size, and RepaymentOrderCreator reads
 * them back in that same sequence, so the two must change together.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RepaymentOrderBean(
    @SerializedName("applyId")
    var applyId: String = "",
    @SerializedName("initialAmount")
    var initialAmount: String = "",
    @SerializedName("msg")
    var msg: String = "",
    @SerializedName("cardList")
    var cardList: List<CardItem> = listOf(),
    @SerializedName("couponList")
    var couponList: List<RepaymentItem> = listOf(),
    @SerializedName("repaymentTermsType")
    var repaymentTermsType: String = "",
    @SerializedName("stageNo")
    var stageNo: String = "1"
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is three strings, the card count and cards, the coupon count and coupons,
     * then two strings; for example, two cards write the int 2 followed by two card records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applyId)
        parcel.writeString(initialAmount)
        parcel.writeString(msg)
        parcel.writeInt(cardList.size)
        for (item in cardList) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(couponList.size)
        for (item in couponList) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(repaymentTermsType)
        parcel.writeString(stageNo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RepaymentOrderBean> = RepaymentOrderCreator()
    }
}

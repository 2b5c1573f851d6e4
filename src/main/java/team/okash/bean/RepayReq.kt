/*
 * Gson-mapped repayment request that is also Parcelable. Each nullable Double is written after an
 * int marker so that RepayReqCreator can restore null. Strings are written directly, because
 * Parcel carries null strings itself. Reading is done in RepayReqCreator, which is reached through
 * CREATOR.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RepayReq(
    @SerializedName("telephone")
    val telephone: String?,
    @SerializedName("applyId")
    val applyId: String?,
    @SerializedName("amount")
    val amount: Double?,
    @SerializedName("cardID")
    val cardID: String?,
    @SerializedName("rewardMoney")
    val rewardMoney: Double? = 0.0,
    @SerializedName("couponId")
    var couponId: String?,
    @SerializedName("stageNo")
    var stageNo: String?,
    @SerializedName("repaymentTermsType")
    var repaymentTermsType: String = "2"
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor argument order in RepayReqCreator, because
     * inserting or moving a write shifts every later read. For example, an amount of 150.0 writes
     * 1 and then 150.0, while a null amount writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(telephone)
        parcel.writeString(applyId)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount as Double)
        }
        parcel.writeString(cardID)
        if (rewardMoney == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(rewardMoney as Double)
        }
        parcel.writeString(couponId)
        parcel.writeString(stageNo)
        parcel.writeString(repaymentTermsType)
    }

    /**
     * CREATOR is the field the Parcelable framework looks up; each call builds a new
     * RepayReqCreator and forwards to it.
     */
    companion object CREATOR : Parcelable.Creator<RepayReq> {
        override fun createFromParcel(parcel: Parcel): RepayReq = RepayReqCreator().createFromParcel(parcel)

        override fun newArray(size: Int): Array<out RepayReq?> = arrayOfNulls(size)
    }
}

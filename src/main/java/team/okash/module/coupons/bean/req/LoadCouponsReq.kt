/*
 * Request for the loan coupon query, carrying product, period, category, amount and terms type.
 * Gson serializes each field under its own property name. It is Parcelable so it can travel inside
 * an AvailableCouponParam in a fragment's arguments bundle, and writeToParcel and createFromParcel
 * must agree on field order and types.
 */
package team.okash.module.coupons.bean.req

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.BaseReq

data class LoadCouponsReq(
    @SerializedName("prodId")
    val prodId: String,
    @SerializedName("period")
    val period: String,
    @SerializedName("category")
    val category: Int,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("termsType")
    val termsType: String
) : BaseReq(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order is string, string, int, string, string; changing it here without matching
        // createFromParcel would give fields the wrong values.
        parcel.writeString(prodId)
        parcel.writeString(period)
        parcel.writeInt(category)
        parcel.writeString(amount)
        parcel.writeString(termsType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadCouponsReq> {
        override fun createFromParcel(parcel: Parcel): LoadCouponsReq {
            // Each readString is forced with !!, which holds because all String properties are
            // non-null when written.
            return LoadCouponsReq(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoadCouponsReq?> {
            // Only allocates null slots for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries the coupon picker's query across an intent or bundle: either the repayment request or
 * the loan request. Both are written and read as two nullable parcelables in the same order.
 */
package team.okash.bean.param

import android.os.Parcel
import android.os.Parcelable
import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq

/**
 * What the coupon picker queries the available coupons with: a loan offer ([loadCouponsReq]) or a
 * repayment ([repayCouponsReq]); the page type decides which one is read.
 */
class AvailableCouponParam(
    val repayCouponsReq: RepayCouponsReq? = null,
    val loadCouponsReq: LoadCouponsReq? = null
) : Parcelable {

    /**
     * The loan case leaves the repayment request null.
     */
    constructor(loadCouponsReq: LoadCouponsReq) : this(null, loadCouponsReq)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(repayCouponsReq, flags)
        parcel.writeParcelable(loadCouponsReq, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AvailableCouponParam> {
        /**
         * Reads in the order writeToParcel wrote them, repayment first, using each class's own
         * loader to rebuild it.
         */
        override fun createFromParcel(parcel: Parcel): AvailableCouponParam =
            AvailableCouponParam(
                parcel.readParcelable(RepayCouponsReq::class.java.classLoader),
                parcel.readParcelable(LoadCouponsReq::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<AvailableCouponParam?> = arrayOfNulls(size)
    }
}

/*
 * Rebuilds a RepaymentOrderBean from a Parcel filled by its writeToParcel, reading the strings and
 * size-prefixed lists in exactly the order they were written.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

class RepaymentOrderCreator : Parcelable.Creator<RepaymentOrderBean> {
    override fun createFromParcel(parcel: Parcel): RepaymentOrderBean {
        // The !! throws if a string slot holds null, so reading a parcel written elsewhere in a
        // different layout fails here.
        val applyId = parcel.readString()!!
        val initialAmount = parcel.readString()!!
        val msg = parcel.readString()!!
        val cardListSize = parcel.readInt()
        val cardList = ArrayList<CardItem>(cardListSize)
        // Each pass hands the parcel to CardItem's CREATOR, which consumes one card's data, and a
        // size of 0 yields an empty list.
        for (i in 0 until cardListSize) {
            cardList.add(CardItem.CREATOR.createFromParcel(parcel))
        }
        val couponListSize = parcel.readInt()
        val couponList = ArrayList<RepaymentItem>(couponListSize)
        for (i in 0 until couponListSize) {
            couponList.add(RepaymentItem.CREATOR.createFromParcel(parcel))
        }
        val repaymentTermsType = parcel.readString()!!
        val stageNo = parcel.readString()!!
        return RepaymentOrderBean(
            applyId,
            initialAmount,
            msg,
            cardList,
            couponList,
            repaymentTermsType,
            stageNo
        )
    }

    override fun newArray(size: Int): Array<RepaymentOrderBean?> {
        // Returns an array of size null slots for the caller to fill.
        return size.let { arrayOfNulls(it) }
    }

}

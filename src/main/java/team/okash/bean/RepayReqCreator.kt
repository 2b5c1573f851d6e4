/*
 * Reads RepayReq fields in the order writeToParcel wrote them. A 0 marker yields null for amount
 * or rewardMoney; any other marker means the double follows. The final !! throws when
 * repaymentTermsType is null in the parcel.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

class RepayReqCreator : Parcelable.Creator<RepayReq> {
    override fun createFromParcel(parcel: Parcel): RepayReq = RepayReq(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun newArray(size: Int): Array<out RepayReq?> = arrayOfNulls(size)
}

/*
 * Rebuilds OTPSwitchRsp by reading three ints as booleans, where any nonzero value is true, then
 * the string; the !! throws if that string is null.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

class OTPSwitchRspCreator : Parcelable.Creator<OTPSwitchRsp> {
    override fun createFromParcel(parcel: Parcel): OTPSwitchRsp {
        return OTPSwitchRsp(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<OTPSwitchRsp?> {
        return arrayOfNulls(size)
    }
}

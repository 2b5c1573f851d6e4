/*
 * Holds three Gson-mapped flags and a mobile string, each defaulting to false or empty, and makes
 * them Parcelable so the object can be placed in a Bundle or Intent; reading back is delegated to
 * OTPSwitchRspCreator.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OTPSwitchRsp(
    @SerializedName("isOpen")
    var isOpen: Boolean = false,
    @SerializedName("isFace")
    var isFace: Boolean = false,
    @SerializedName("isShow")
    var isShow: Boolean = false,
    @SerializedName("mobile")
    var mobile: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints, 1 or 0, followed by mobile; OTPSwitchRspCreator reads in
     * exactly this order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isOpen) 1 else 0)
        parcel.writeInt(if (isFace) 1 else 0)
        parcel.writeInt(if (isShow) 1 else 0)
        parcel.writeString(mobile)
    }

    companion object CREATOR : Parcelable.Creator<OTPSwitchRsp> {
        override fun createFromParcel(parcel: Parcel): OTPSwitchRsp = OTPSwitchRspCreator().createFromParcel(parcel)

        override fun newArray(size: Int): Array<out OTPSwitchRsp?> = arrayOfNulls(size)
    }
}

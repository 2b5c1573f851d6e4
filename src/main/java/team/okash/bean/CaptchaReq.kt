/*
 * Carries a mobile value, a type code and three flags, which Gson maps to JSON and Android passes
 * between components as a Parcelable. writeToParcel writes the five fields in declaration order,
 * and the private creator reads them back in that order. Any new field must go into both at the
 * same position.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CaptchaReq(
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("captchaType")
        val captchaType: Int,
        @SerializedName("isShowBackupPhone")
        val isShowBackupPhone: Boolean = false,
        @SerializedName("isFromBackup")
        val isFromBackup: Boolean = false,
        @SerializedName("dndPass")
        val dndPass: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeInt(captchaType)
        // Both flags are written as 1 or 0, and the creator reads any nonzero Int back as true.
        parcel.writeInt(if (isShowBackupPhone) 1 else 0)
        parcel.writeInt(if (isFromBackup) 1 else 0)
        parcel.writeInt(dndPass)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private class CaptchaReqCreator : Parcelable.Creator<CaptchaReq> {
            override fun createFromParcel(parcel: Parcel): CaptchaReq {
                // mobile is asserted non-null, so a null first slot throws.
                return CaptchaReq(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CaptchaReq?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<CaptchaReq> = CaptchaReqCreator()
    }
}

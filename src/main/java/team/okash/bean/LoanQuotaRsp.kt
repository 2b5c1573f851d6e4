/*
 * Carries a remaining-quota string and a copy text, both nullable, which Gson reads from JSON. The
 * class is also Parcelable, so it can travel in an Android Parcel.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoanQuotaRsp (
        @SerializedName("remainQuota")
    val remainQuota: String?,
        @SerializedName("copyText")
    val copyText: String?
    ) : Parcelable {

        /**
         * Writes the fields in a fixed order (remainQuota, then copyText) that createFromParcel
         * must read back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(remainQuota)
            parcel.writeString(copyText)
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * unmarshalling looks up.
         */
        companion object CREATOR : Parcelable.Creator<LoanQuotaRsp> {
            override fun createFromParcel(parcel: Parcel): LoanQuotaRsp {
                return LoanQuotaRsp(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<LoanQuotaRsp?> {
                return arrayOfNulls(size)
            }
        }
    }

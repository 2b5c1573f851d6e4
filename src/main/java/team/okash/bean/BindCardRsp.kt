/*
 * Holds a response that Gson fills from JSON keys and that Android passes between components as a
 * Parcelable. writeToParcel writes the eight fields in declaration order, and the private creator
 * reads them back in the same order. Both lists must change together, or fields will be read from
 * the wrong slots.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BindCardRsp(
        @SerializedName("isFinished")
        val isFinished: Boolean = false,
        @SerializedName("nextStep")
        val nextStep: String?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("reference")
        val reference: String?,
        @SerializedName("verifyType")
        val verifyType: String = "",
        @SerializedName("accessCode")
        val accessCode: String?,
        @SerializedName("pubKey")
        val pubKey: String?,
        @SerializedName("email")
        val email: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean travels as an Int: 1 or 0 here, and the creator reads any nonzero value back
        // as true.
        parcel.writeInt(if (isFinished) 1 else 0)
        parcel.writeString(nextStep)
        parcel.writeString(url)
        parcel.writeString(reference)
        // verifyType is non-null, so the creator reads this fifth slot with a non-null assertion.
        parcel.writeString(verifyType)
        parcel.writeString(accessCode)
        parcel.writeString(pubKey)
        parcel.writeString(email)
    }

    /**
     * Returning 0 declares that no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private class BindCardRspCreator : Parcelable.Creator<BindCardRsp> {
            override fun createFromParcel(parcel: Parcel): BindCardRsp {
                return BindCardRsp(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            /**
             * Returns a null-filled array of the requested size, as Parcelable arrays need.
             */
            override fun newArray(size: Int): Array<BindCardRsp?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmField makes CREATOR a public static field, the name Android looks up to rebuild
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BindCardRsp> = BindCardRspCreator()
    }
}

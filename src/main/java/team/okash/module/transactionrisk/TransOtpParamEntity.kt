/*
 * Holds seven fields that Gson maps to the JSON keys in the annotations, and carries them between
 * screens as a Parcelable Intent extra. writeToParcel and createFromParcel must keep the same
 * field order: busType as an int first, then the six strings in constructor order.
 */
package team.okash.module.transactionrisk

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransOtpParamEntity(
    @SerializedName("busType") val busType: Int = 0,
    @SerializedName("proId") val proId: String? = "",
    @SerializedName("unId") val unId: String? = "",
    @SerializedName("verifyType") val verifyType: String? = "",
    @SerializedName("mobile") val mobile: String? = "",
    @SerializedName("verifySteps") val verifySteps: String? = "",
    @SerializedName("antiFraudId") val antiFraudId: String? = ""
) : Parcelable {

    /**
     * Fields are written in constructor order. createFromParcel reads them back positionally, so
     * adding or reordering a property means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(busType)
        parcel.writeString(proId)
        parcel.writeString(unId)
        parcel.writeString(verifyType)
        parcel.writeString(mobile)
        parcel.writeString(verifySteps)
        parcel.writeString(antiFraudId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransOtpParamEntity> {
        override fun createFromParcel(parcel: Parcel): TransOtpParamEntity {
            // readString can return null, which the nullable String? properties accept. The ""
            // defaults apply only when an argument is left out, not when a null is read.
            return TransOtpParamEntity(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransOtpParamEntity?> {
            return arrayOfNulls(size)
        }
    }
}

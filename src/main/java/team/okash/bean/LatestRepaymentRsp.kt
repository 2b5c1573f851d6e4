/*
 * Holds one loan repayment summary that Gson fills from JSON through the SerializedName keys, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and CREATOR's createFromParcel reads them back in that same order, so the two must
 * always change together. Every field is a nullable string except the optional integer state.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LatestRepaymentRsp(
    @SerializedName("applyId")
    val applyId: String?,
    @SerializedName("loanAmount")
    val loanAmount: String?,
    @SerializedName("copywrite")
    val copywrite: String?,
    @SerializedName("serviceFee")
    val serviceFee: String?,
    @SerializedName("state")
    val state: Int?,
    @SerializedName("repaymentAmount")
    val repaymentAmount: String?,
    @SerializedName("overdueAmount")
    val overdueAmount: String?,
    @SerializedName("reduceAmount")
    val reduceAmount: String?,
    @SerializedName("totalAmount")
    val totalAmount: String?,
    @SerializedName("disburseDateFormat")
    val disburseDateFormat: String?,
    @SerializedName("dueDateFormat")
    val dueDateFormat: String?
) : Parcelable {

    /**
     * writeString accepts null on its own, so only state, an Int, needs the extra presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applyId)
        parcel.writeString(loanAmount)
        parcel.writeString(copywrite)
        parcel.writeString(serviceFee)
        // A leading 0/1 flag marks whether state is present
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(state)
        }
        // These six strings must keep this order to match the six readString calls that follow the
        // state read in createFromParcel.
        parcel.writeString(repaymentAmount)
        parcel.writeString(overdueAmount)
        parcel.writeString(reduceAmount)
        parcel.writeString(totalAmount)
        parcel.writeString(disburseDateFormat)
        parcel.writeString(dueDateFormat)
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatestRepaymentRsp> {
            override fun createFromParcel(parcel: Parcel): LatestRepaymentRsp {
                // Arguments are positional and follow the write order. For example, a null state
                // is read back as flag 0 and no second int is consumed, while state 3 is read as
                // flag 1 and then 3.
                return LatestRepaymentRsp(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Builds arrays for parcelled collections of this type, and every slot starts as null.
            override fun newArray(size: Int): Array<LatestRepaymentRsp?> {
                return arrayOfNulls(size)
            }
        }
    }
}

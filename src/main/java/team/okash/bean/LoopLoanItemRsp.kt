/*
 * Holds one loan item that Gson fills from the JSON keys named in @SerializedName, and flattens it
 * into a Parcel so it can move between Android components. writeToParcel and
 * LoopLoanItemCreator.createFromParcel share one positional format, so adding, removing or
 * reordering a field means changing both together.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep these defaults.
 */
data class LoopLoanItemRsp(
        @SerializedName("applyNo"                ) var applyNo               : String  = "",
        @SerializedName("amount"                 ) var amount                : String  = "",
        @SerializedName("copyWrite"              ) var copyWrite             : String  = "",
        @SerializedName("tranStatus"             ) var tranStatus            : Int     = 0,
        @SerializedName("state"                  ) var state                 : Int     = 0,
        @SerializedName("clearStatus"            ) var clearStatus           : Int     = 0,
        @SerializedName("refused"                ) var refused               : Int     = 0,
        @SerializedName("inSilence"              ) var inSilence             : Boolean = false,
        @SerializedName("revolvingLoan"          ) var revolvingLoan         : Boolean = false,
        @SerializedName("submit"                 ) var submit                : String  = "",
        @SerializedName("orderCreateTimeFormat"  ) var orderCreateTimeFormat : String  = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoopLoanItemRsp> = LoopLoanItemCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(applyNo)
        dest.writeString(amount)
        dest.writeString(copyWrite)
        dest.writeInt(tranStatus)
        dest.writeInt(state)
        dest.writeInt(clearStatus)
        dest.writeInt(refused)
        // Booleans travel as 1 or 0, and the creator maps any nonzero int back to true.
        dest.writeInt(if (inSilence) 1 else 0)
        dest.writeInt(if (revolvingLoan) 1 else 0)
        dest.writeString(submit)
        dest.writeString(orderCreateTimeFormat)
    }

}

/*
 * Carries the home-page loan summary that Gson parses from JSON, and parcels it for transfer
 * between Android components. Most strings and hasLoaned are nullable: writeString carries null
 * strings, and the Boolean gets a presence marker. copyText is the one non-null string. The write
 * order here must mirror MainPageCreator.createFromParcel exactly, or every later field is read
 * from the wrong slot.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MainPageRsp (
        @SerializedName("amount"            ) var amount          : String?  = "",
        @SerializedName("overDueAmount"     ) var overDueAmount   : String?  = "",
        @SerializedName("remianPayAmount"   ) var remianPayAmount : String?  = "",
        @SerializedName("usedQuota"         ) var usedQuota       : String?  = "",
        @SerializedName("loaningAmount"     ) var loaningAmount   : String?  = "",
        @SerializedName("latestRepayAmount" ) var latestRepayAmount : String?  = "",
        @SerializedName("latestDueDate"     ) var latestDueDate   : String?  = "",
        @SerializedName("overDueDate"       ) var overDueDate     : String?  = "",
        @SerializedName("copyText"          ) var copyText        : String  = "",
        @SerializedName("status"            ) var status          : String?  = "",
        @SerializedName("authId"            ) var authId          : String?  = "",
        @SerializedName("remainDays"        ) var remainDays      : Int     = 0,
        @SerializedName("overDueDays"       ) var overDueDays     : Int     = 0,
        @SerializedName("hasLoaned"         ) var hasLoaned       : Boolean? = false
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainPageRsp> = MainPageCreator()
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amount)
        dest.writeString(overDueAmount)
        dest.writeString(remianPayAmount)
        dest.writeString(usedQuota)
        dest.writeString(loaningAmount)
        dest.writeString(latestRepayAmount)
        dest.writeString(latestDueDate)
        dest.writeString(overDueDate)
        // copyText is typed non-null, which is why the creator can read it back with !!.
        dest.writeString(copyText)
        dest.writeString(status)
        dest.writeString(authId)
        dest.writeInt(remainDays)
        dest.writeInt(overDueDays)
        // nullable flag: presence marker, then the value
        val hasLoaned = this.hasLoaned
        // Example: null writes a single 0; true writes 1 then 1; false writes 1 then 0. The
        // creator reads the second int only after a nonzero marker, which keeps the two sides
        // aligned.
        if (hasLoaned == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (hasLoaned) 1 else 0)
        }
    }
}

/*
 * Bundles an available amount, an apply id and a loop flag. Gson maps it from JSON, and Parcelable
 * lets it move as a Parcel.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoopHomeParam(
    @SerializedName("availableAmount")
    val availableAmount: String?,
    @SerializedName("applyId")
    val applyId: String?,
    @SerializedName("isLoop")
    val isLoop: Boolean
) : Parcelable {

    /**
     * A Parcel has no boolean writer here, so isLoop is stored as an Int: true becomes 1 and false
     * becomes 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availableAmount)
        parcel.writeString(applyId)
        parcel.writeInt(if (isLoop) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoopHomeParam> {
        override fun createFromParcel(parcel: Parcel): LoopHomeParam {
            // Reads the fields back in write order: the two strings, then the Int. Any nonzero Int
            // becomes true, so 1 maps back to true and 0 to false.
            return LoopHomeParam(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LoopHomeParam?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Carries one card entry parsed from JSON by Gson, using the serialized name on each field, and
 * lets it pass between Android components as a Parcelable. writeToParcel and
 * CardItemCreator.createFromParcel must handle the same six values in the same order, so adding or
 * reordering a field means changing both.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardItem(
    @SerializedName("cardId") val cardID: String = "",
    @SerializedName("cardType") val cardType: String = "",
    @SerializedName("cardNo") val cardNo: String = "",
    @SerializedName("isDefault") val isDefault: Int = 0,
    @SerializedName("isValid") val isValid: Int = 1,
    @SerializedName("isChecked") var isChecked: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardItem> = CardItemCreator()
    }

    /**
     * The Boolean is written as an int, 1 for true and 0 for false, and the creator reads any
     * nonzero int back as true.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.run {
            writeString(cardID)
            writeString(cardType)
            writeString(cardNo)
            writeInt(isDefault)
            writeInt(isValid)
            writeInt(if (isChecked) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    class CardItemCreator : Parcelable.Creator<CardItem> {
        override fun createFromParcel(parcel: Parcel): CardItem =
            parcel.run {
                CardItem(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt() != 0
                )
            }

        override fun newArray(size: Int): Array<CardItem?> = arrayOfNulls(size)
    }
}

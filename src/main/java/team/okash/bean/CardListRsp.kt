/*
 * Wraps a list of CardItem values from a JSON response and parcels it as a count followed by each
 * item written inline. Reading takes the count first and then rebuilds exactly that many items
 * through CardItem.CREATOR, which consumes values in the order that CardItem.writeToParcel
 * produced them.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardListRsp(
    @SerializedName("items") val items: List<CardItem>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardListRsp> = CardListRspCreator()
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.run {
            val size = items.size
            writeInt(size)
            for (i in 0 until size)
                items[i].writeToParcel(out, flag)
        }
    }

    override fun describeContents(): Int = 0

    class CardListRspCreator : Parcelable.Creator<CardListRsp> {
        override fun createFromParcel(parcel: Parcel): CardListRsp =
            CardListRsp(
                parcel.run {
                    val size = readInt()
                    // The list is presized to the count that was read, so an empty list
                    // round-trips as a single zero.
                    ArrayList<CardItem>(size).apply {
                        for (i in 0 until size) {
                            this.add(CardItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<CardListRsp?> = arrayOfNulls(size)

    }
}

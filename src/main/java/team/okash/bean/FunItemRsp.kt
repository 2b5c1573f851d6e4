/*
 * Carries a bubble message, coupon flags and an optional list of FunItem, read from JSON by the
 * Gson names and sent between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order, because a Parcel stores values without names.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FunItemRsp(
    @SerializedName("bubbleMsg")
    val bubbleMsg: String = "",
    @SerializedName("couponType")
    val couponType: Int = 0,
    @SerializedName("couponUsed")
    val couponUsed: Boolean = false,
    @SerializedName("auditImprove") //是否是提升额度，还是普通额度
    val auditImprove: Boolean = false,
    @SerializedName("items")
    val items: List<FunItem>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bubbleMsg)
        parcel.writeInt(couponType)
        // Booleans are written as ints, 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (couponUsed) 1 else 0)
        parcel.writeInt(if (auditImprove) 1 else 0)
        // A 0 marker means a null list; a 1 marker is followed by the count and then each item, so
        // an empty list comes back empty, not null.
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FunItemRsp> {
            override fun createFromParcel(parcel: Parcel): FunItemRsp = FunItemRsp(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    ArrayList<FunItem>(count).apply {
                        var index = 0
                        while (index != count) {
                            // Each nested item is read by FunItem's own CREATOR, which must
                            // consume exactly what its writeToParcel wrote.
                            add(FunItem.CREATOR.createFromParcel(parcel))
                            index++
                        }
                    }
                } else null
            )

            override fun newArray(size: Int): Array<FunItemRsp?> = arrayOfNulls(size)
        }
    }
}

/*
 * Rebuilds LoopLoanItemRsp objects from a Parcel by reading values in the exact order and types
 * that LoopLoanItemRsp.writeToParcel writes them, and serves as that class's CREATOR.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

class LoopLoanItemCreator : Parcelable.Creator<LoopLoanItemRsp> {
    override fun createFromParcel(source: Parcel): LoopLoanItemRsp {
        // Each string read uses !!, so a null string here throws; the two booleans come back true
        // for any nonzero int.
        return LoopLoanItemRsp(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!
        )
    }

    override fun newArray(size: Int): Array<out LoopLoanItemRsp?> {
        return arrayOfNulls(size)
    }

}

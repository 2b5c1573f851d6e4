/*
 * Reconstructs MainPageRsp from a Parcel in the field order MainPageRsp.writeToParcel uses, and is
 * installed as that class's CREATOR.
 */
package team.okash.bean

import android.os.Parcel
import android.os.Parcelable

class MainPageCreator: Parcelable.Creator<MainPageRsp> {
    override fun createFromParcel(source: Parcel): MainPageRsp {
        // Only the ninth string, copyText, is forced non-null; the last field reads a marker int
        // first, so 0 gives null, otherwise a second int decides true.
        return MainPageRsp(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            if (source.readInt() == 0) null else source.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<out MainPageRsp?> {
        return arrayOfNulls(size)
    }

}

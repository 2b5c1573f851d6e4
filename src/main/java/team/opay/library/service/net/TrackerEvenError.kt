/*
 * Carries an error code and message that Gson fills from the JSON keys "code" and "message", and
 * makes them Parcelable. writeToParcel and createFromParcel must keep the same order: a presence
 * flag, the id if present, then the message.
 */
package team.opay.library.service.net

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrackerEvenError(
    @SerializedName("code")
    val id: Int?,
    @SerializedName("message")
    val message: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<TrackerEvenError> {
        override fun createFromParcel(parcel: Parcel): TrackerEvenError {
            // A leading non-zero flag marks a present id
            return TrackerEvenError(if (parcel.readInt() != 0) parcel.readInt() else null, parcel.readString())
        }

        override fun newArray(size: Int): Array<TrackerEvenError?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id 5 writes 1 then 5, while a null id writes only 0, so the reader skips
        // the id read.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
    }
}

/*
 * Gson response holding one nullable error object read from the "err" field; toString prints it.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import team.opay.library.service.net.TrackerEvenError

data class TrackerEventResponse(
    @SerializedName("err")
    var error: TrackerEvenError?
) {
    override fun toString(): String = "TrackerEventRsp(error=$error)"
}

/*
 * Gson response holding a monoId string, empty by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MonoAuthRsp(
    @SerializedName("monoId")
    val monoId: String = ""
)

/*
 * Key-value pair read by Gson, with the value stored under the JSON name "val".
 */
package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Dict(
        @SerializedName("key") val key: String = "",
        @SerializedName("val") val value: String = ""
)

/*
 * Gson-mapped immutable pair of a name string and a value string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class KeyValueItem (
    @SerializedName("name")
    val name: String,

    @SerializedName("value")
    val value: String,
)

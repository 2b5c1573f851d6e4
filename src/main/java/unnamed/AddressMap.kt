/*
 * Gson model of a states list plus lga lists keyed by string, both defaulting to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AddressMap(
    @SerializedName("lga")
    val lga: Map<String, List<Dict>> = emptyMap(),
    @SerializedName("states")
    val states: List<Dict> = emptyList()
)

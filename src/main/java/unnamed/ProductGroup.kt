/*
 * Gson-mapped group of MultiProduct entries; JSON key groupAmountDataList fills products, and
 * every field defaults to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProductGroup(
    @SerializedName("instalmentType")
    var instalmentType: String = "",
    @SerializedName("groupAmountDataList")
    var products: List<MultiProduct> = listOf(),
    @SerializedName("maxAmount")
    var maxAmount: String = "",
    @SerializedName("rateText")
    var rateText: String = "",
    @SerializedName("daysText")
    var daysText: String = "",
)

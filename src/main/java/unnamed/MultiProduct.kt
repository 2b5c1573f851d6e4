/*
 * Gson-mapped amount paired with an optional list of instalment terms.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MultiProduct(
    @SerializedName("amount")
    var amount: Double,

    @SerializedName("terms")
    var terms: List<InstalmentTerm>?,
)

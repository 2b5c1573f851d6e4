/*
 * Mutable product data. Because every field has a default, keys missing from the JSON keep those
 * defaults, and terms stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Product(
    @SerializedName("amount") var amount: Double = 0.0,
    @SerializedName("terms") var terms: List<InstalmentTerm>? = null,
    @SerializedName("category") var category: Int = 0,
    @SerializedName("termsType") var termsType: String = ""
)

/*
 * Gson model pairing a bonus type with its amount, both strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BonusItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("amount")
    val amount: String
)

/*
 * Gson request that carries one nullable card number under the key cardNo. Its toString replaces
 * the data-class default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CardTypeRequest(
    @SerializedName("cardNo")
    val cardNo: String?
) {
    override fun toString(): String {
        return "CardTypeReq(cardNo=$cardNo)"
    }
}

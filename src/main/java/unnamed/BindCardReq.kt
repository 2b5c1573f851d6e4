/*
 * Gson request body for binding a payment card, carrying phone, card number, CVV, expiry, amount
 * and default flag; every field is nullable, and expiryYear and isDefault are numbers while
 * expiryMonth is text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BindCardReq (
    @SerializedName("telephone")
    val telephone: String?,

    @SerializedName("cardNo")
    val cardNo: String?,//Card Number

    @SerializedName("cvv")
    val cvv: String?,

    @SerializedName("expiryMonth")
    val expiryMonth: String?,

    @SerializedName("expiryYear")
    val expiryYear: Int?,

    @SerializedName("amount")
    val amount: Double?,

    @SerializedName("isDefault")
    val isDefault: Int?//Default card or not
)

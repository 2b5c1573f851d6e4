/*
 * Response body with one nullable amount field, read from the "amount" key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BindCardPaymentRsp(
        @SerializedName("amount")
        var amount: Double? = null
)

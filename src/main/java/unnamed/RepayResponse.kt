/*
 * Repayment reply mapped by Gson, each field to the JSON key of the same name; defaults are empty
 * strings and zero, and toString prints RepayRsp.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RepayResponse (
    @SerializedName("reference") val reference: String = "",
    @SerializedName("publicKey") val publicKey: String = "",
    @SerializedName("applyId") var applyId: String = "",
    @SerializedName("payAmount") var payAmount: Double = 0.0
) {
    override fun toString(): String =
        "RepayRsp(reference=$reference, publicKey=$publicKey, applyId=$applyId, payAmount=$payAmount)"
}

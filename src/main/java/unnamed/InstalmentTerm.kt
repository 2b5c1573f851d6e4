/*
 * Describes one instalment term of a product, with Gson mapping each property to the JSON key
 * named in its @SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; keys absent
 * from the JSON then keep empty strings and a status of 1.
 */
data class InstalmentTerm(
    @SerializedName("prodId")
    var prodId: String = "",
    @SerializedName("term")
    var term: String = "",
    @SerializedName("status")
    var status: Int = 1,
    @SerializedName("prodName")
    var prodName: String = "",
    @SerializedName("instalmentsContext")
    var instalmentsContext: String = "",
    @SerializedName("termsType")
    var termsType: String = "",
    @SerializedName("periods")
    var periods: String = "",
    @SerializedName("termPeriods")
    var termPeriods: String = "",
    @SerializedName("couponDesc")
    var couponDesc: String = ""
) {
    /**
     * Lists all nine properties in declaration order.
     */
    override fun toString(): String {
        return "Term(prodId=$prodId, term=$term, status=$status, prodName=$prodName, instalmentsContext=$instalmentsContext, termsType=$termsType, periods=$periods, termPeriods=$termPeriods, couponDesc=$couponDesc)"
    }
}

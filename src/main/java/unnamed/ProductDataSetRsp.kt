/*
 * Gson-mapped product settings: a left and right amount bound, a step rule keyed by string, range
 * text, a default flag, an auth id, recommended amounts and a term list. Amounts default to 0.0
 * and optional lists to null, while amountRangeText, authId and amountRecommendRule have no
 * defaults and must be supplied.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProductDataSetRsp(
    @SerializedName("leftAmount")
    var leftAmount: Double = 0.0,

    @SerializedName("rightAmount")
    var rightAmount: Double = 0.0,

    @SerializedName("amountStepRule")
    var amountStepRule: Map<String, Double>? = null,

    @SerializedName("amountRangeText")
    var amountRangeText: String,

    @SerializedName("ifDefault")
    var ifDefault: Boolean = false,

    @SerializedName("authId")
    var authId: String,

    @SerializedName("amountRecommendList")
    var amountRecommendList: ArrayList<Double>? = null,

    @SerializedName("amountRecommendRule")
    var amountRecommendRule: ArrayList<Double>,

    @SerializedName("termList")
    var termList: ArrayList<NewTerm>? = null,
)

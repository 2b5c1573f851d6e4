/*
 * Gson request body with a nullable telephone and category and a required integer frontRisk;
 * toString prints them under its own label.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RiskDetailRequest(
    @SerializedName("telephone")
    var telephone: String?,

    @SerializedName("category")
    var category: Int?,

    @SerializedName("frontRisk")
    var frontRisk: Int
) {
    override fun toString(): String =
        "IgreeDetailReq(telephone=$telephone, category=$category, frontRisk=$frontRisk)"
}

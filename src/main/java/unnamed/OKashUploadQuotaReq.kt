/*
 * Gson-mapped upload-quota request with nullable sms text and a nullable integer category.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OKashUploadQuotaReq(
    @SerializedName("sms")
    var sms: String?=null,
    @SerializedName("category")
    var category: Int?=null
)

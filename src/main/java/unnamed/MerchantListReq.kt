/*
 * Request body asking for one page of merchants in a given state and region.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MerchantListReq(

    @SerializedName("state")
    val state: String,

    @SerializedName("region")
    val region: String,

    @SerializedName("pageNum")
    val pageNum: Int,

    @SerializedName("pageSize")
    val pageSize: Int
)

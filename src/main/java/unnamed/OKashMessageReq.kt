/*
 * Paging request body that Gson writes with page and pageSize keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OKashMessageReq(
    @SerializedName("page")
    val page: Int,
    @SerializedName("pageSize")
    val pageSize: Int
)

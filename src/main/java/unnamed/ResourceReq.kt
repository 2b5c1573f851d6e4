/*
 * Gson request body with two string fields, a page position and an app value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ResourceReq(
    @SerializedName("pageIndex")
    var pageIndex: String,//分页index
    @SerializedName("app")
    var app: String
)

/*
 * Gson request body with a category number and page identifiers; every field has a default, so
 * ApplyIDReq() alone gives category 0 and null strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ApplyIDReq(
    @SerializedName("category")
    var category: Int = 0,

    @SerializedName("pageApplyId")
    var pageApplyId: String? = null,

    @SerializedName("page")
    var page: String? = null,

    @SerializedName("pageReqType")
    var pageReqType: String? = null
)

/** The name the API interfaces use for ApplyIDReq. */
typealias ApplyIdReq = ApplyIDReq

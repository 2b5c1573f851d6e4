/*
 * Gives the coupon requests two shared paging fields that Gson writes next to each subclass's own
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Common parent of the coupon request beans; the beans carry their own fields and go into the
 * request body (and Intent extras) as they are. The coupon picker pages with [pageNo] and
 * [pageSize] (1-based page, rows per page); they are left out of the body while null.
 */
abstract class BaseReq : Serializable {
    /**
     * Gson omits null fields unless serializeNulls is set, which is how an unset page stays out of
     * the body.
     */
    @SerializedName("pageNo")
    var pageNo: String? = null

    @SerializedName("pageSize")
    var pageSize: String? = null
}

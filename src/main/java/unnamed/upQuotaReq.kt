package unnamed

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, a no-argument constructor exists.
 */
data class upQuotaReq(
    @SerializedName("applyNo")
    val applyNo: String = ""
)

/** The name the API interfaces use for upQuotaReq. */
typealias UpQuotaReq = upQuotaReq

/*
 * Both copy-text blocks are nullable and default to null, so readers must handle either being
 * absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProcessLoanCopyWritingRsp (

        // 已使用优惠券文案
        @SerializedName("usedCoupon")
        var usedCoupon: UsedCoupon? = null,

        // 无使用优惠券文案
        @SerializedName("noUsedCoupon")
        var noUsedCoupon: NoUsedCoupon? = null
)

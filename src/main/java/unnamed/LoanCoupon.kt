package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A coupon used on a loan or one of its repayment stages, as listed in the loan history: the
 * detail page shows its name, a stage row its text.
 */
data class LoanCoupon(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("text")
    var text: String? = null
)

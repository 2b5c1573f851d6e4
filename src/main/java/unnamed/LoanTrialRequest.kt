package unnamed

/**
 * What the apply screen asks a loan-cost trial for.
 */
data class LoanTrialRequest(
    val prodId: String?,
    val term: String?,
    val amount: String?,
    val payChannelCode: String?,
    val couponId: String?,
    val pageSource: String?
)

package unnamed

/**
 * One term card of the loan apply screen: the product it belongs to, its days and instalments.
 */
data class TermOption(
    val prodId: String?,
    val term: String,
    val periods: String,
    val status: Int,
    val termsType: Int
)

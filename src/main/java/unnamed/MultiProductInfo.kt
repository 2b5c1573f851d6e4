package unnamed

/**
 * A product card of the multi-product amount picker; choosing it sets the loan amount.
 */
data class MultiProductInfo(
    val prodId: String?,
    val amount: Long
)

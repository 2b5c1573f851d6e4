package unnamed

/**
 * A loan purpose from the common dictionary: key is sent with the application, value is shown.
 */
data class LoanPurposeItem(
    val key: String,
    val value: String?
)

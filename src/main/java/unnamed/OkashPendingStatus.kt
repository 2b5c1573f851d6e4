package unnamed

/**
 * State of a submitted repayment that the backend still reports as pending: which loan and how
 * much is being paid. `pending` false (no applyId, amount 0.0) once the repayment is settled or
 * has failed.
 */
data class OkashPendingStatus(
    val pending: Boolean,
    val applyId: String?,
    val amount: Double
)

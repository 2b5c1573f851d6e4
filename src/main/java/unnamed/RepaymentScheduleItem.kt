package unnamed

/**
 * One instalment of the trial's payment schedule.
 */
data class RepaymentScheduleItem(
    val period: Int,
    val dueDate: String,
    val amount: String
)

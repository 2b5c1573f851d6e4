package team.okash.eventbus

import java.io.Serializable

/**
 * Posted on the EventBus when the backend reports a repayment as settled; carries the amounts of the
 * status response and travels to the success page as an intent extra.
 */
data class RepaySuccessEvent(
    val payAmount: Double = 0.0,
    val couponAmount: Double = 0.0,
    val totalAmount: Double = 0.0
) : Serializable

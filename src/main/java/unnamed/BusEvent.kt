package unnamed

import team.okash.module.transactionrisk.TransOtpParamEntity

/**
 * The base of the events posted on the EventBus; BaseActivity subscribes to it on the main thread.
 * It carries the step-up parameters of the action that passed OTP or liveness; subscribers act on
 * their own [TransOtpParamEntity.busType].
 */
open class BusEvent(val payload: TransOtpParamEntity)

/** Posted when the step-up OTP check passed. */
typealias OtpVerifiedEvent = BusEvent

/** Posted when the step-up liveness check passed and no further step remains. */
typealias OtpAuthEvent = BusEvent

/** Posted for bus type 14 when the step-up OTP check passed. */
typealias Bus14OtpVerifiedEvent = TradeSuccessEvent

package unnamed

/**
 * Payload of checkCouponUsage; no code in this tree reads its fields.
 */
class CheckCouponsResponse

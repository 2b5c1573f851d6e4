package unnamed

/**
 * Payload of getAvailableCouponCount; no code in this tree reads its fields.
 */
class AmountAndCouponsRsp

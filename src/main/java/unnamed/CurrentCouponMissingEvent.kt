package unnamed

/**
 * EventBus event of the coupon picker: the coupon in use is not among the coupons the server
 * offers any more.
 */
class CurrentCouponMissingEvent

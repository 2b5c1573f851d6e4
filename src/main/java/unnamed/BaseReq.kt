package unnamed

import java.io.Serializable

/**
 * Common parent of the coupon request beans; the beans carry their own fields and go into the
 * request body (and Intent extras) as they are.
 */
abstract class BaseReq : Serializable

/*
 * Coupon kinds; Serializable lets a value be put in a Bundle or Intent.
 */
package team.okash.module.coupons

import java.io.Serializable

enum class CouponsType : Serializable {
    LOAN, REPAY
}

/*
 * Pages of the coupons screen; the adapter opens UNAVAILABLE from its entrance row.
 */
package team.okash.module.coupons

enum class CouponsTypePage {
    AVAILABLE, UNAVAILABLE, APPLY
}

/*
 * Pairs each card brand with a brand string, a length and three drawables (background, icon, white
 * icon), so card views are styled from one enum value.
 */
package team.okash.module.account

import androidx.annotation.DrawableRes

import unnamed.R

enum class CardType(val type: String, val length: Int, @DrawableRes val bg: Int, @DrawableRes val icon: Int, @DrawableRes val whiteIcon: Int) {
    VISA("VISA", 16, R.drawable.okash_bg_visa, R.drawable.okash_ic_visa, R.drawable.okash_ic_visa_white),
    MASTER("MASTER", 16, R.drawable.okash_bg_master, R.drawable.okash_ic_master, R.drawable.okash_ic_master_white),
    VERVE("VERVE", 19, R.drawable.okash_bg_verve, R.drawable.okash_ic_verve, R.drawable.okash_ic_verve_white),
    /**
     * OPAY_WALLET reuses the VERVE background and uses one drawable for both icon and whiteIcon.
     */
    OPAY_WALLET("OPAY", 4, R.drawable.okash_bg_verve, R.drawable.okash_ic_opay, R.drawable.okash_ic_opay);
}

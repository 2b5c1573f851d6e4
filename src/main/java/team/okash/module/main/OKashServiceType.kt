/*
 * Defines the three loan service kinds, each pairing a numeric id with string resources for title,
 * detail and description and a drawable for its icon.
 */
package team.okash.module.main

import unnamed.DrawableIds
import unnamed.R.string as StringIds

enum class OKashServiceType(
    val id: Int,
    val title: Int,
    val detail: Int,
    val desc: Int,
    val icon: Int,

) {

    CASH(
        1,
        StringIds.okash_loan_type_cash,
        StringIds.okash_loan_detail_cash,
        StringIds.okash_loan_desc_cash,
        DrawableIds.okash_ic_cashloan
    ),
    AGENT(
        2,
        StringIds.okash_loan_type_agent,
        StringIds.okash_loan_detail_agent,
        StringIds.okash_loan_desc_agent,
        DrawableIds.okash_ic_agentloan
    ),
    AIRTIME(
        3,
        StringIds.okash_loan_type_airtime,
        StringIds.okash_loan_detail_airtime,
        StringIds.okash_loan_desc_airtime,
        DrawableIds.okash_ic_airtimeloan
    ),

}

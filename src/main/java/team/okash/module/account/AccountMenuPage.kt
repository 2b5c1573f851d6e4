package team.okash.module.account

import java.io.Serializable
import java.util.Locale

enum class AccountMenuPage : Serializable {
    INFO1,
    INFO2,
    INFO3,
    /*卡片*/
    CARD,
    /*银行卡*/
    BANK,
    /*贷款记录*/
    LOAN_HISTORY,
    /*邀请*/
    INVITE,
    /*优惠券*/
    COUPONS,
    /*消息*/
    MESSAGE,
    /*帮助中心*/
    HELP,
    /*关于*/
    ABOUT,
    /*其它信息*/
    OTHER_INFO,
    /*离线*/
    OFFLINE,
    /*术语和条件*/
    TERM_AND_CONDITION,
    /*联系我们*/
    CONTACT_US,
    BVN;

    companion object {
        /**
         * Matching ignores case; Locale.ENGLISH keeps uppercasing independent of the device
         * locale, and a null page never matches.
         */
        fun containsPage(page: String?): Boolean {
            return values().any { it.name == page?.uppercase(Locale.ENGLISH) }
        }
    }
}

package unnamed

import com.bridenia.cash.credit.okash.common.network.Host

/**
 * Each URL is built once, when the companion is first used, from Host.WEB_HOST as it is at that
 * moment. A later change to Host.WEB_HOST is not picked up.
 */
class WebUrls {
    companion object {
        val faqUrl = Host.WEB_HOST + "/html/faq.html"

        val infoUrl = Host.WEB_HOST + "/#/info"

        val contactUrl = Host.WEB_HOST + "/#/contact"

        val aboutUrl = Host.WEB_HOST + "/html/about.html"

        val agreementUrl = Host.WEB_HOST + "/html/agreement.html"

        val airtimeTermsUrl = Host.WEB_HOST + "/html/airtimeTerms.html"

        val underlinePayUrl = Host.WEB_HOST + "/html/underlinePay.html"

        val termsUrl = Host.WEB_HOST + "/html/terms.html"

        val privacyUrl = Host.WEB_HOST + "/html/privacy.html"

        val guideUrl = Host.WEB_HOST + "/html/guide.html"

        val inviteRulesUrl = Host.WEB_HOST + "/invite/html/rules.html"

        val guidelinesUrl = Host.WEB_HOST + "/#/app/guidelines"

        val offlineUrl = Host.WEB_HOST + "/#/app/offline"

        val repurchaseUrl = Host.WEB_HOST + "/#/repurchase"

        // The two pages below are opened by the loan screens (contract with its query, loan detail
        // with "?applyNo="); the tree names no path for them, these are chosen in the same form.
        val contractUrl = Host.WEB_HOST + "/#/contract"

        val loanDetailUrl = Host.WEB_HOST + "/#/loanDetail"

        // The repayment guide of How2RepayDialog (with "?activeInd="); path chosen as above.
        val how2RepayUrl = Host.WEB_HOST + "/#/how2repay"
    }
}

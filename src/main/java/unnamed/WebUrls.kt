package unnamed

import com.bridenia.cash.credit.okash.common.network.Host

/**
 * Each URL is built once, when the companion is first used, from Host.webHost as it is at that
 * moment. A later change to Host.webHost is not picked up.
 */
class WebUrls {
    companion object {
        val faqUrl = Host.webHost + "/html/faq.html"

        val infoUrl = Host.webHost + "/#/info"

        val contactUrl = Host.webHost + "/#/contact"

        val aboutUrl = Host.webHost + "/html/about.html"

        val agreementUrl = Host.webHost + "/html/agreement.html"

        val airtimeTermsUrl = Host.webHost + "/html/airtimeTerms.html"

        val underlinePayUrl = Host.webHost + "/html/underlinePay.html"

        val termsUrl = Host.webHost + "/html/terms.html"

        val privacyUrl = Host.webHost + "/html/privacy.html"

        val guideUrl = Host.webHost + "/html/guide.html"

        val inviteRulesUrl = Host.webHost + "/invite/html/rules.html"

        val guidelinesUrl = Host.webHost + "/#/app/guidelines"

        val offlineUrl = Host.webHost + "/#/app/offline"

        val repurchaseUrl = Host.webHost + "/#/repurchase"
    }
}

/*
 * Maps each named static web page to its URL, read from WebUrls when the enum is first
 * initialized, so callers can open pages by name.
 */
package com.bridenia.cash.credit.okash.common.h5

import unnamed.WebUrls

enum class H5StaticPage(val url: String) {

    HELP(WebUrls.faqUrl), ABOUT(WebUrls.aboutUrl), AGREEMENT(WebUrls.agreementUrl), PRIVACY(WebUrls.privacyUrl),
    TERM_AND_CONDITION(WebUrls.termsUrl),
    GUIDE(WebUrls.guideUrl),
    RULES(WebUrls.inviteRulesUrl),
    REPAY_CODE_GUIDELINES(WebUrls.guidelinesUrl),
    GUIDE_OPAY_WITHDRAW(WebUrls.offlineUrl)

}

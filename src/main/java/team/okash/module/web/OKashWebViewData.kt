/*
 * Adds nothing to WebFoundationData beyond a fixed serialVersionUID.
 */
package team.okash.module.web

import com.bridenia.cash.credit.okash.common.webview.WebFoundationData

/**
 * The app's web page data: a url plus the display options of WebFoundationData (title, title bar,
 * title taken from the page). It goes into a Bundle under "web_data", so it stays Serializable.
 */
class OKashWebViewData(url: String) : WebFoundationData(url) {
    companion object {
        /**
         * A fixed id lets saved bundles still deserialise after the class is rebuilt.
         */
        private const val serialVersionUID = 1L
    }
}

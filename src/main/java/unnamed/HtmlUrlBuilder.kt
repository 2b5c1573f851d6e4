package unnamed

import com.bridenia.cash.credit.okash.common.network.Host

/**
 * Turns a page path of the H5 site into its URL on Host.WEB_HOST (as WebUrls does); a full http(s)
 * URL is kept as it is.
 */
object HtmlUrlBuilder {
    fun build(path: String): String {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path
        }
        return Host.WEB_HOST.trimEnd('/') + "/" + path.trimStart('/')
    }
}

/*
 * Appends the path to Host.WEB_HOST each time it is called.
 */
package unnamed

import com.bridenia.cash.credit.okash.common.network.Host

/**
 * The third-party authorisation page shown in OKashAuthFragment, on the web host.
 */
object AuthConfig {
    fun getAuthUrl(): String = "${Host.WEB_HOST}/auth"
}

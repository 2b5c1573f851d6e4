/*
 * Callback that opens the info web page in OKashWebActivity, passing the igree client id and need
 * flag as query parameters.
 */
package team.okash.module.profile

import androidx.fragment.app.FragmentActivity

import team.okash.module.web.OKashWebActivity

import unnamed.WebUrls

internal class IgreeWebAction(private val act: FragmentActivity, private val igreeClientId: String, private val igreeNeedFlag: String) : () -> Unit {
    override fun invoke() {
        OKashWebActivity.start(
            act,
            "${WebUrls.infoUrl}?igreeClientId=${igreeClientId}&igreeNeedFlag=${igreeNeedFlag}"
        )
    }

}

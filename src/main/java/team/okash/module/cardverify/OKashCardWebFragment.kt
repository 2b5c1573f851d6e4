/*
 * Shows the bank authorization page in a web view and polls the card status to learn when binding
 * completes. newInstance stores the URL twice: inside OKashWebViewData under "web_data", and raw
 * under "web_url_key". onViewCreated checks the raw key first. Five seconds later it queries the
 * status with SEND_QUERY, passing OPEN_URL as the current type. A bindSuccess event broadcasts a
 * user-info change and finishes the activity, and so does a "show_bind_card_dialog_type"
 * broadcast.
 */
package team.okash.module.cardverify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.module.account.CardVerificationType
import team.okash.module.card.OKashBindCardModel
import team.okash.module.web.OKashWebViewData
import team.okash.utils.showToast
import team.okash.base.OKashBaseWebFragment
import unnamed.R
import unnamed.VerifyCardRequest
import unnamed.postOnMainThread

class OKashCardWebFragment : OKashBaseWebFragment<OKashWebViewData>(-1) {

    private val viewModel by viewModels<OKashBindCardModel>()

    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // checkUrlOrExit does not return early, so the delayed query below is still scheduled
        // while the activity finishes.
        checkUrlOrExit()
        // The query starts 5000 ms after view creation, and the request itself carries a further
        // 5000 ms delay.
        postOnMainThread(
            5000
        ) {
            viewModel.queryCardStatus(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_QUERY.type, null
                ), delay = 5000L, CardVerificationType.OPEN_URL.type, this
            )
        }
        viewModel.bindSuccess.observe(this, this::onBindCardDone)
    }

    private fun checkUrlOrExit() {
        // Only a null URL exits; an empty string passes this check.
        if (arguments?.getString("web_url_key") == null) {
            activity?.let {
                showToast(it, getString(R.string.okash_net_error_msg))
            }
            activity?.finish()
        }
    }

    private fun onBindCardDone(t: Void?) {
        val context = activity ?: return
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
        activity?.finish()
    }

    companion object {

        fun newInstance(bundle: Bundle, url: String?, title: String): OKashCardWebFragment {
            return OKashCardWebFragment().apply {
                bundle.putSerializable(
                    "web_data",
                    OKashWebViewData(url ?: "").apply {
                        this.title = title
                    })
                bundle.putString("web_url_key", url)
                // The caller's bundle is changed in place and then becomes the arguments.
                arguments = bundle
            }
        }
    }
}

/*
 * Loads the bank page URL from its arguments into a WebView created in code. Through
 * postOnMainThread(5000) it hands OKashRepaymentBindCardModel a SEND_QUERY request for the charge
 * reference. The model's finishEvent sends the user-info-changed local broadcast and closes the
 * host. A missing URL closes the host at once with a network error toast. The WebView is destroyed
 * together with the fragment's view.
 */
package team.okash.module.repaymentcard

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.module.account.CardVerificationType
import unnamed.BaseCardOtpFragment
import unnamed.R
import unnamed.VerifyCardRequest
import unnamed.postOnMainThread

/**
 * The bank's authorisation page (3-DS) of a repayment card. While the user is on it, the charge
 * reference is polled (SEND_QUERY, every 5 s) until the backend moves past OPEN_URL.
 */
class OKashRepaymentCardWebFragment : BaseCardOtpFragment() {

    private val model: OKashRepaymentBindCardModel by viewModels()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps the bank page's links and redirects inside this WebView
            // instead of opening a browser.
            webViewClient = WebViewClient()
        }

    override fun onLocalBroadcast(action: String?, intent: Intent?) {
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("web_url_key")
        // Null and empty URLs are treated alike.
        if (url.isNullOrEmpty()) {
            activity?.let { Toast.makeText(it, R.string.okash_net_error_msg, Toast.LENGTH_SHORT).show() }
            activity?.finish()
            return
        }
        (view as WebView).loadUrl(url)
        postOnMainThread(5000) {
            // The fragment may be gone by the time the callback runs, and then no query is
            // started.
            if (activity == null) return@postOnMainThread
            // The request has no value field; only the reference and the SEND_QUERY type identify
            // it.
            model.queryCard(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_QUERY.type,
                    null
                ),
                5000L,
                CardVerificationType.OPEN_URL.type,
                this
            )
        }
        model.finishEvent.observe(viewLifecycleOwner) {
            val activity = activity ?: return@observe
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
            activity.finish()
        }
        model.loading.observe(viewLifecycleOwner) { showLoading(it) }
    }

    /**
     * Destroys the WebView before the base class drops the view, while view still refers to it.
     */
    override fun onDestroyView() {
        (view as? WebView)?.destroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * The caller's Bundle is filled in place and itself becomes the arguments, so the URL is
         * added to that same object.
         */
        fun newInstance(bundle: Bundle, url: String?): OKashRepaymentCardWebFragment =
            OKashRepaymentCardWebFragment().apply {
                arguments = bundle.apply { putString("web_url_key", url) }
            }
    }
}

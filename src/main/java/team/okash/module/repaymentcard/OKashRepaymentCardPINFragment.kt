/*
 * Collects a card PIN and submits it for verification through OKashRepaymentBindCardModel. The
 * submit button tracks whether the field has text. A tap shows the loader, logs an analytics event
 * and sends the trimmed PIN with the reference from the fragment arguments. When the model's
 * finishEvent fires, a user-info-changed local broadcast goes out and the host activity finishes;
 * a show_bind_card_dialog_type broadcast also closes the host.
 */
package team.okash.module.repaymentcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.CardVerificationType
import unnamed.BaseCardOtpFragment
import unnamed.R
import unnamed.VerifyCardRequest

/**
 * PIN step of card verification, sent as SEND_PIN with the reference_key from the arguments.
 */
class OKashRepaymentCardPINFragment : BaseCardOtpFragment() {

    private val model: OKashRepaymentBindCardModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.okash_fragment_okash_card_pin, container, false)

    /**
     * Only this one action is handled; every other local broadcast is ignored.
     */
    override fun onLocalBroadcast(action: String?, intent: Intent?) {
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<OKashActionBar>(R.id.action_bar).elevation = 0f
        val pin = view.findViewById<EditText>(R.id.et_pin)
        val submit = view.findViewById<Button>(R.id.btn_submit)
        pin.doAfterTextChanged {
            // A null Editable leaves the button as it was.
            it ?: return@doAfterTextChanged
            submit.isEnabled = it.isNotEmpty()
        }
        submit.setOnClickListener {
            // The loader is turned on here; the model's loading LiveData, observed below, can turn
            // it off again.
            showLoading(true)
            OKashAnalytics.trackLocalEvent("pin_submit_click")
            model.verifyCard(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_PIN.type,
                    pin.text.toString().trim()
                ),
                this,
                3000L
            )
        }
        model.finishEvent.observe(viewLifecycleOwner) {
            // The fragment may already be detached when the event arrives, and then no broadcast
            // is sent.
            val activity = activity ?: return@observe
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
            activity.finish()
        }
        model.loading.observe(viewLifecycleOwner) { showLoading(it) }
    }

    companion object {
        fun newInstance(bundle: Bundle): OKashRepaymentCardPINFragment =
            OKashRepaymentCardPINFragment().apply { arguments = bundle }
    }
}

/*
 * Collects the one-time code for card verification and submits it through an
 * OKashRepaymentBindCardModel owned by this fragment. It follows the phone-number step but uses
 * the SEND_OTP type and the et_otp field. Typing enables submit, and a click shows loading, logs
 * an analytics event and calls verifyCard with the reference key from the arguments. The model's
 * loading LiveData keeps the progress state in sync, and its finishEvent sends a user-info-changed
 * local broadcast before closing the host activity.
 */
package team.okash.module.repaymentcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.CardVerificationType
import unnamed.BaseCardOtpFragment
import unnamed.R
import unnamed.VerifyCardRequest
import androidx.core.widget.doAfterTextChanged
import unnamed.setClickListener

class OKashRepaymentCardOTPFragment : BaseCardOtpFragment() {

    /**
     * Each fragment gets a separate instance, owned by this fragment through viewModels().
     */
    private val model: OKashRepaymentBindCardModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_card_otp, container, false)
    }

    override fun onLocalBroadcast(action: String?, intent: Intent?) {
        // Closes the host activity rather than popping this fragment, so the whole card flow ends.
        if (action == "show_bind_card_dialog_type") {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OKashActionBar>(R.id.action_bar).setElevation(0f)

        // An empty field disables submit. The check uses untrimmed text, but the code that is sent
        // is trimmed.
        requireView().findViewById<EditText>(R.id.et_otp).doAfterTextChanged {
            it ?: return@doAfterTextChanged
            this.view?.findViewById<Button?>(R.id.btn_submit)?.apply {
                isEnabled = it.isNotEmpty()
            }
        }

        requireView().findViewById<Button>(R.id.btn_submit).setClickListener {
            showLoading(true)
            OKashAnalytics.trackLocalEvent("otp_submit_click")
            model.verifyCard(
                VerifyCardRequest(
                    arguments?.getString("reference_key"),
                    CardVerificationType.SEND_OTP.type,
                    requireView().findViewById<EditText>(R.id.et_otp).text.toString()
                        .trim()
                ),
                this,
                3000L
            )
        }

        model.finishEvent.observe(this) {
            activity?.let {
                // Local listeners for this action learn that user info changed before the activity
                // closes. Nothing is sent if no activity is attached.
                LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
                activity?.finish()
            }
        }
        model.loading.observe(this) {
            showLoading(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle becomes the arguments, from which the submit click reads "reference_key".
         * Without that key, the request carries null.
         */
        fun newInstance(bundle: Bundle): OKashRepaymentCardOTPFragment {
            return OKashRepaymentCardOTPFragment().apply {
                arguments = bundle
            }
        }
    }

}

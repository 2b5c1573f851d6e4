/*
 * Collects and verifies BVN identity details (first, middle and last name plus the BVN number)
 * and, when the service reports the BVN as taken, runs an OTP check through a dialog.
 * onViewCreated wires the views and then observeViewModel, which starts a fetch of stored BVN info
 * and subscribes to the view model's LiveData. The name and number fields act as shared state:
 * populateProfile and submitBvn write them, and every verify and OTP request reads them. Server
 * results arrive only through the observers, which either update the lazily built OTP dialog or
 * leave the page once the account is updated.
 */
package team.okash.module.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.bean.ApplyIDRsp
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountProfile
import team.okash.module.profile.dialog.OKashBvnOtpDialog
import team.okash.utils.hideKeyboard
import team.okash.utils.showBvnOccupiedDialog
import team.okash.utils.showToast

import unnamed.ApplicationHolder
import unnamed.BaseAnalyticsFragment
import unnamed.BvnInfoRsp
import unnamed.BvnOtpRequest
import unnamed.VerifyBVNInfoRsp
import unnamed.VerifyBvnInfoRequest
import unnamed.hide
import unnamed.log
import unnamed.setClickListener
import unnamed.show

class OKashProfileBVNFragment : BaseAnalyticsFragment() {


    /**
     * Scoped to this fragment by viewModels(). Every request and every result stream goes through
     * this one instance.
     */
    private val viewModelLazy: OKashProfileViewModel by viewModels()
    private var applyIdRsp: ApplyIDRsp? = null
    private var accountProfile: OKashAccountProfile? = null
    /**
     * Stays null until sendBvnOtp first runs. Until then, all the otpDialog?. calls in the
     * observers do nothing.
     */
    private var otpDialog: OKashBvnOtpDialog? = null
    /**
     * These five fields keep the last values read from the inputs or received from the server. OTP
     * requests reuse them, so they carry the values from the last submit or the last
     * populateProfile.
     */
    private var firstName = ""
    private var middleName = ""
    private var lastName = ""
    private var dialNumber = ""
    private var bvnNumber = ""
    /**
     * Follows bvnInfo.editable. When false, submitBvn returns at once, even though btn_next is
     * disabled as well.
     */
    private var fieldsEnabled = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_account_bvn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar is made flat and transparent with an empty title, and tv_profile_title shows the
        // heading instead.
        requireView().findViewById<OKashActionBar>(R.id.action_bar).apply {
            elevation = 0F
            setBackgroundResource(R.color.okash_transparent)
            setTitle("")
        }
        initView()
        // These keys must match the bundle passed to newInstance. If an argument is missing, the
        // value becomes null and no error is raised. The account page puts its profile under the
        // info key, so that value is taken only when it is an ApplyIDRsp.
        applyIdRsp =
            arguments?.getSerializable("account_info_key") as? ApplyIDRsp
        accountProfile =
            arguments?.getSerializable("account_profile_key") as OKashAccountProfile?
        applyIdRsp.log()
        accountProfile.log()
        observeViewModel()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_profile_title).setText(R.string.okash_bvn_authentication)
        requireView().findViewById<TextView>(R.id.tv_dial_bvn).setClickListener {
            // Uri.encode escapes the number so that characters such as # are not read as URI
            // syntax. Until populateProfile runs, dialNumber is empty and the intent carries only
            // "tel:".
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(dialNumber)))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.let {
                // If no app can handle ACTION_DIAL, nothing is started, which avoids
                // ActivityNotFoundException.
                if (it.packageManager.resolveActivity(intent, 0) != null) {
                    it.startActivity(intent)
                }
            }

            // Reported on every tap, even when no dialer was found or the activity was gone.
            OKashAnalytics.reportEvent("INFO1_Query_BVN")
        }

        requireView().findViewById<Button>(R.id.btn_next).setClickListener {
            submitBvn()
        }
    }

    /**
     * Clearing first means only the first failing field shows an error after each submit.
     */
    private fun clearInputErrors() {
        requireView().findViewById<TextView>(R.id.tv_first_name_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_last_name_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_bvn_number_input_error).hide()
    }

    /**
     * Checks the fields in the order first, last, BVN, and stops at the first blank one; the
     * middle name may be empty. Example: first "Ada", last "  " trims to "", so the last-name
     * error shows, the BVN field is not read, and bvnNumber keeps its old value.
     */
    private fun submitBvn() {
        if (!fieldsEnabled) {
            return
        }

        clearInputErrors()
        // Each field is stored before it is checked, so a failed submit still leaves the fields
        // read before it updated.
        firstName = requireView().findViewById<EditText>(R.id.et_first_name).text.toString().trim()
        if (firstName.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_first_name_input_error).show()
            activity?.showToast(getString(R.string.okash_blank_field))
            return
        }


        middleName = requireView().findViewById<EditText>(R.id.et_middle_name).text.toString().trim()
        lastName = requireView().findViewById<EditText>(R.id.et_last_name).text.toString().trim()
        if (lastName.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_last_name_input_error).show()
            activity?.showToast(getString(R.string.okash_blank_field))
            return
        }

        bvnNumber = requireView().findViewById<EditText>(R.id.et_bvn_number).text.toString().trim()
        if (bvnNumber.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_bvn_number_input_error).show()
            activity?.showToast(getString(R.string.okash_blank_field))
            return
        }

        // Nothing is returned here. The outcome comes back through bvnVerified, busResultBvn and
        // the failure streams that observeViewModel registers.
        viewModelLazy.verifyBvnInfo(
            VerifyBvnInfoRequest(
                firstName,
                middleName,
                lastName,
                bvnNumber
            )
        )
    }

    /**
     * The dialog is built once. Its lambdas read the fragment's fields when they run, not when
     * they were created, and phoneNum reaches the dialog only on that first build.
     */
    private fun sendBvnOtp(phoneNum: String) {
        if (otpDialog == null) {
            // If the fragment has no activity, the method returns before any dialog or OTP request
            // exists.
            otpDialog = OKashBvnOtpDialog(activity ?: return).apply {
                // Dismissing the dialog hides the keyboard and stops the view model's countdown.
                setDismissCallback {
                    this@OKashProfileBVNFragment.activity?.hideKeyboard()
                    viewModelLazy.cancelCountDown()
                }
            }

            // The first lambda is the resend action. If the activity is gone, return@create leaves
            // the lambda before resetInput, so the input is not cleared.
            otpDialog?.create(phoneNum, {
                viewModelLazy.fetchBvnOtp(
                    BvnOtpRequest(
                        bvnNumber,
                        firstName,
                        middleName,
                        lastName
                    ), activity ?: return@create
                )
                otpDialog?.resetInput()
            }, { otp ->
                otpDialog?.hideKeyboard()
                // The second lambda receives the entered OTP and sends it along with the same four
                // cached identity values.
                viewModelLazy.verifyBvnOtpInfo3(
                    VerifyBvnInfoRequest(
                        firstName,
                        middleName,
                        lastName,
                        bvnNumber
                    ), otp
                )
            })
        }

        // Runs on every call, including the first, so each time the dialog opens it has empty
        // input and a fresh OTP request.
        otpDialog?.resetInput()
        otpDialog?.display()
        viewModelLazy.fetchBvnOtp(
            BvnOtpRequest(
                bvnNumber,
                firstName,
                middleName,
                lastName
            ), activity ?: return
        )
    }

    private fun observeViewModel() {
        // The fetch starts before the observers are attached. The observers use the fragment, not
        // its view lifecycle, as owner.
        viewModelLazy.fetchBvnInfo()
        viewModelLazy.bvnInfo.observe(this) {
            populateProfile(it)
        }
        viewModelLazy.bvnVerified.observe(this) {
            onAccountUpdated(it)
        }
        // The view model shows its request state through failureVisible and its error text
        // through failureMessage.
        viewModelLazy.failureVisible.observe(this) {
            handleLoading(it)
        }
        viewModelLazy.failureMessage.observe(this) {
            showErrorMessage(it)
        }
        viewModelLazy.busResultBvn.observe(this) {
            onBvnOccupied(it)
        }
        viewModelLazy.loading.observe(this) {
            onVerifyStateChanged(it)
        }
        viewModelLazy.toastMessage.observe(this) {
            showOtpError(it)
        }
        viewModelLazy.errorMessage.observe(this) {
            resetOtpInput(it)
        }
        viewModelLazy.otpVerified.observe(this) {
            handleOtpResult(it)
        }
        viewModelLazy.countDown.observe(this) {
            handleOtpCountdown(it)
        }
    }

    /**
     * Overwrites the cached fields and the inputs with the server values. When editable is false,
     * all four inputs and btn_next are disabled, and fieldsEnabled makes submitBvn ignore any
     * taps.
     */
    private fun populateProfile(bvnInfo: BvnInfoRsp) {
        fieldsEnabled = bvnInfo.editable
        firstName = bvnInfo.firstName
        requireView().findViewById<EditText>(R.id.et_first_name).setText(bvnInfo.firstName)
        requireView().findViewById<EditText>(R.id.et_first_name).isEnabled = bvnInfo.editable
        middleName = bvnInfo.middleName
        requireView().findViewById<EditText>(R.id.et_middle_name).setText(bvnInfo.middleName)
        requireView().findViewById<EditText>(R.id.et_middle_name).isEnabled = bvnInfo.editable
        lastName = bvnInfo.lastName
        requireView().findViewById<EditText>(R.id.et_last_name).setText(bvnInfo.lastName)
        requireView().findViewById<EditText>(R.id.et_last_name).isEnabled = bvnInfo.editable
        bvnNumber = bvnInfo.bvn
        requireView().findViewById<EditText>(R.id.et_bvn_number).setText(bvnInfo.bvn)
        requireView().findViewById<EditText>(R.id.et_bvn_number).isEnabled = bvnInfo.editable
        dialNumber = bvnInfo.dialNo
        // The label is the okash_dial string with the dial number appended, and that number is
        // also used by the dial click.
        requireView().findViewById<TextView>(R.id.tv_dial_bvn).setText(getString(R.string.okash_dial) + dialNumber)
        requireView().findViewById<Button>(R.id.btn_next).isEnabled = fieldsEnabled
    }

    /**
     * The Boolean is not read, so any emission leaves the page. Inside OKashProfileActivity it
     * calls finishWithPage with BVN; elsewhere it sends a local broadcast through the application
     * context.
     */
    private fun onAccountUpdated(it: Boolean) {
        if (activity is OKashProfileActivity) {
            (activity as OKashProfileActivity).finishWithPage(AccountMenuPage.BVN)
        } else {
            LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(
                Intent("team.okash.actionuser_info_changed_action")
            )
        }
    }

    private fun handleLoading(it: Boolean) {
        setLoadingState(it)
    }

    private fun showErrorMessage(it: String) {
        showErrorMsgDefault(it)
    }

    private fun onBvnOccupied(bvn3Rsp: VerifyBVNInfoRsp) {
        showBvnOccupiedAlert(
            bvn3Rsp.bvnOccupiedMsg,
            bvn3Rsp.telephone
        )
    }

    private fun showBvnOccupiedAlert(bvnOccupiedMsg: String, telephone: String) {
        // Confirming the occupied dialog starts the OTP flow with the telephone from the response.
        // If there is no activity, no dialog is shown.
        showBvnOccupiedDialog(activity ?: return, bvnOccupiedMsg) {
            sendBvnOtp(telephone)
        }.show()
        activity?.hideKeyboard()
    }

    /**
     * Forwards the flag to the OTP dialog and hides the keyboard only when the flag is true.
     */
    private fun onVerifyStateChanged(it: Boolean) {
        otpDialog?.setLoading(it)
        if (it) {
            activity?.hideKeyboard()
        }
    }

    private fun showOtpError(it: String) {
        otpDialog?.showCommonError(it)
    }

    /**
     * The message text is not passed on, so the dialog shows its own error state.
     */
    private fun resetOtpInput(it: String) {
        otpDialog?.showError()
    }

    private fun handleOtpResult(it: Boolean) {
        // Only a true result closes the dialog; false leaves it open for another try.
        if (it) {
            otpDialog?.dismissDialog()
        }
    }

    /**
     * Positive values are shown as the countdown, and zero or less enables resend. Example: 30
     * shows 30, and 0 enables the resend button.
     */
    private fun handleOtpCountdown(it: Long) {
        if (it <= 0) {
            otpDialog?.enableResendButton()
        } else {
            otpDialog?.showCountdown(it)
        }
    }

    companion object {


        /**
         * Stores the bundle as given, so the caller must put the keys that onViewCreated reads.
         */
        fun newInstance(args: Bundle) =
            OKashProfileBVNFragment().apply {
                arguments = args
            }
    }
}

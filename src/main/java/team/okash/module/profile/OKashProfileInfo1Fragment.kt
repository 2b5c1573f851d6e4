/*
 * Profile "info1" screen that hides its native form and shows the info web page in a child
 * WebViewFragment, while keeping a native validate-and-submit path that the action classes call.
 * The arguments supply two account profiles, the previous page and an optional risk parameter,
 * which are built into the web URL on creation and again on each WebRefreshEvent.
 * OKashOnBackPressedInterceptorViewModel delivers a retain coupon, a loan-offer popup and an
 * urge-to-stay response into fields that consumeBackPress later turns into at most one retention
 * dialog per press. The "info1" entry in PrefsStore's saved set records that a retention dialog
 * was shown, and it suppresses both the coupon request and further dialogs. Form values live in
 * the string fields and go to OKashProfileViewModel on submit or on BVN OTP verification.
 */
package team.okash.module.profile

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridenia.cash.credit.okash.common.util.isValidEmail
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashEditTextSpinner
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.account.OKashAccountProfile
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.profile.dialog.OKashBvnOtpDialog
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.utils.createStayDialog
import team.okash.utils.createUrgeToStayDialog
import team.okash.utils.hideKeyboard
import team.okash.utils.showToast
import team.opay.easemoni.api.bean.RetainCouponRsp
import unnamed.BaseProfileFragment
import unnamed.Base64Utils
import unnamed.BvnOtpRequest
import unnamed.DialogHolder
import unnamed.OKashDatePicker
import unnamed.ApplicationHolder
import unnamed.PopupClickReq
import unnamed.PrefsStore
import unnamed.R
import unnamed.RetainCouponReq
import unnamed.RetainPopupRsp
import unnamed.TransReqParam
import unnamed.UpdateInfoRequest
import unnamed.UrgeToStayRsp
import unnamed.WebUrls
import unnamed.WebRefreshEvent
import unnamed.Info1FinishedEvent
import unnamed.WebViewFragment
import unnamed.GsonUtils
import unnamed.hide
import unnamed.show

class OKashProfileInfo1Fragment : BaseProfileFragment(),
    OKashAccountContainerActivity.BackInterceptor {

    /**
     * Profiles read from the "account_info_key" and "account_profile_key" arguments; if either has
     * skipInfo2 true, the web URL carries that flag.
     */
    private var accountInfo: OKashAccountProfile? = null
    private var accountProfile: OKashAccountProfile? = null
    /**
     * Date picker that InitViewBirthdayAction binds to the birthday field when it is non-null.
     */
    internal var datePicker: OKashDatePicker? = null
    /**
     * Created on the first sendBvnOtp call that has an activity and reused afterwards, so its
     * callbacks are registered only once.
     */
    private var bvnOtpDialog: OKashBvnOtpDialog? = null
    /**
     * Retention data from the view model; consumeBackPress checks them in the order coupon, then
     * loan offer, then urge-to-stay.
     */
    private var retainCoupon: RetainCouponRsp? = null
    private var loanOffer: RetainPopupRsp? = null
    private var pendingState: UrgeToStayRsp? = null
    /**
     * Loan-offer dialog that is built as soon as the popup arrives but shown only from
     * consumeBackPress.
     */
    private var preStayDialog: Dialog? = null
    /**
     * Set by Glide once the loan-offer image has been preloaded; until then the loan-offer dialog
     * is not offered.
     */
    private var imageLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.okash_fragment_okash_profile_info1, container, false)
    }

    private val profileViewModel: OKashProfileViewModel by viewModels()

    private val onBackPressedViewModel: OKashOnBackPressedInterceptorViewModel by viewModels()

    /**
     * Form values sent in UpdateInfoRequest. In submitForm only the first, middle and last names,
     * the email and the street address are read from views; the others are just checked for
     * emptiness. Gender is "1" for male and "2" for female.
     */
    private var gender = ""
    private var city = ""
    private var province = ""
    private var firstName = ""
    private var middleName = ""
    private var lastName = ""
    private var birthday = ""
    private var email = ""
    private var bvn = ""
    private var streetAddress = ""
    private var maritalStatus = ""
    private var income = ""
    /**
     * When false, submitForm skips every check and submits the current values, and
     * InitViewBirthdayAction does nothing. The flag is also passed to updateInfo1Detail.
     */
    internal var validateInput = true

    /**
     * Previous page name from the "pre_page" argument. It is appended to analytics event names and
     * compared with "FROM_TYPE_MARKET" to decide whether to request a retain coupon.
     */
    internal var prePage: String = ""

    /**
     * Once "info1" is in the saved set, consumeBackPress shows no more retention dialogs and
     * observeViewModels no longer requests a retain coupon.
     */
    private fun markInfo1Done() {
        PrefsStore.addToSavedSet("info1")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OKashActionBar>(R.id.action_bar).apply {
            elevation = 0f
            setBackgroundResource(R.color.okash_transparent)
            setTitle(R.string.okash_base_info)
        }
        // A missing key yields null, which the nullable cast accepts.
        accountInfo = arguments?.getSerializable("account_info_key") as OKashAccountProfile?
        accountProfile = arguments?.getSerializable("account_profile_key") as OKashAccountProfile?
        prePage = arguments?.getString("pre_page") ?: ""
        // Elvis binds tighter than ||, so this reads as (info flag or false) || (profile flag or
        // false). For example, a null accountInfo and accountProfile.skipInfo2 true give true.
        val skipInfo2 = (accountInfo?.skipInfo2 ?: false || accountProfile?.skipInfo2 ?: false)
        // The URL takes the form infoUrl?skipInfo2=..&fromAccount=..&riskParam=... fromAccount is
        // true only when pre_page equals "FROM_TYPE_ACCOUNT". riskParam is the Base64 of the JSON
        // TransReqParam built from the "trans_param_key" parcelable, or of an empty string when
        // that argument is absent.
        val loadUrl = WebUrls.infoUrl + "?skipInfo2=$skipInfo2" + "&fromAccount=" +
                TextUtils.equals(arguments?.getString("pre_page") ?: "", "FROM_TYPE_ACCOUNT") +
                "&riskParam=" + Base64Utils.encode(arguments?.getParcelable<TransOtpParamEntity>(
                    "trans_param_key")?.let {
                        // busType is converted to a string; the other fields are copied unchanged.
                        GsonUtils.toJson(
                            TransReqParam(it.busType.toString(), it.proId, it.mobile, it.unId, it.verifyType)
                        )
                    } ?: ""
                )
        // Replaces any web fragment already in html_layout, so a recreated view gets a fresh page
        // for the current URL.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.html_layout, WebViewFragment.FACTORY.newInstance(loadUrl, false)).commit()
        }
        // The native form container is hidden and the web container is shown, so the user sees the
        // web page.
        requireView().findViewById<RelativeLayout>(R.id.ori_layout)?.let {
            it.visibility = View.GONE
        }
        requireView().findViewById<FrameLayout>(R.id.html_layout)?.let {
            it.visibility = View.VISIBLE
        }

        // Risk info for "info1" is uploaded asynchronously unless the screen was opened from the
        // account page.
        if (!TextUtils.equals(
                arguments?.getString("pre_page") ?: "",
                "FROM_TYPE_ACCOUNT"
            )
        ) {
            OKashRiskControlManager.uploadRiskInfoAsync("info1")
        }

        OKashAnalytics.trackLocalEvent("info1_show_$prePage")
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed.
        observeViewModels()
    }

    /**
     * Checks the native fields in a fixed order and stops at the first failure, showing that
     * field's error label and a toast. On success, or when validateInput is false, it reports
     * analytics and sends an UpdateInfoRequest. Every validated call first hides all error labels,
     * so only the current failure is visible.
     */
    internal fun submitForm() {
        if (validateInput) {
            clearInputErrors()
            // The text is trimmed, so a name of only spaces counts as empty. The middle name may
            // be empty.
            firstName = requireView().findViewById<EditText>(R.id.et_first_name).text.trim().toString()
            if (firstName.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_first_name_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            middleName = requireView().findViewById<EditText>(R.id.et_middle_name).text.trim().toString()
            lastName = requireView().findViewById<EditText>(R.id.et_last_name).text.trim().toString()
            if (lastName.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_last_name_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            // Male sets "1" and female sets "2". If neither is checked and gender has no earlier
            // value, it stays empty and fails the next check.
            if (requireView().findViewById<RadioButton>(R.id.tie_profile_gender_male).isChecked) {
                gender = "1"
            }
            if (requireView().findViewById<RadioButton>(R.id.tie_profile_gender_female).isChecked) {
                gender = "2"
            }
            if (gender.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_gender_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            // Birthday, province, city, marital status and income are not read from views here;
            // they are only checked for emptiness.
            if (birthday.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_birth_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            email = requireView().findViewById<OKashEditTextSpinner>(R.id.email_spinner).text.trim().toString()
            // The email shows an invalid-email toast rather than the blank-field one, because it
            // can fail on format as well as on emptiness.
            if (!email.isValidEmail()) {
                requireView().findViewById<TextView>(R.id.tv_email_input_error).show()
                activity?.showToast(getString(R.string.okash_invalid_email))
                return
            }
            // Both province and city must be set; if either is missing, the single address error
            // is shown.
            if (province.isEmpty() || city.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_address_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            streetAddress = requireView().findViewById<EditText>(R.id.et_street_address).text.trim().toString()
            if (streetAddress.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_street_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            if (maritalStatus.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_marry_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
            if (income.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_income_input_error).show()
                activity?.showToast(getString(R.string.okash_blank_field))
                return
            }
        }
        // Reached either after every check passes or directly when validateInput is false.
        OKashAnalytics.trackLocalEvent("info1_btn_submit_verified_$prePage")
        OKashAnalytics.reportOpayEvent("OK_info1_btn_submit_verified")
        profileViewModel.updateInfo1Detail(
            UpdateInfoRequest(
                firstName, middleName, lastName, gender,
                birthday = birthday, bvn = bvn, residentialAddress = streetAddress,
                residentialLga = city, residentialState = province,
                emailAddress = email, maritalStatus = maritalStatus, salary = income
            ), validateInput
        )
    }

    /**
     * The failure flag drives the loading state, failure messages show an error, and the three
     * retention responses are stored for consumeBackPress.
     */
    private fun observeViewModels() {
        onBackPressedViewModel.failureVisible.observe(viewLifecycleOwner) {
            onFlagChanged(it)
        }
        onBackPressedViewModel.failureMessage.observe(viewLifecycleOwner) {
            onToastMessage(it)
        }
        onBackPressedViewModel.retainCouponLiveData.observe(viewLifecycleOwner) {
            onRetainCouponLoaded(it)
        }
        onBackPressedViewModel.retainPopupLiveData.observe(viewLifecycleOwner) {
            onLoanOfferLoaded(it)
        }
        onBackPressedViewModel.urgeToStayLiveData.observe(viewLifecycleOwner) {
            onStateLoaded(it)
        }
        // A retain coupon is requested only when the screen was opened from the market page and no
        // retention dialog has been recorded yet.
        if (TextUtils.equals(prePage, "FROM_TYPE_MARKET") && !PrefsStore.containsInSavedSet("info1")) {
            onBackPressedViewModel.getRetainCoupon(RetainCouponReq("info1"))
        }
    }

    /**
     * When hosted in OKashProfileActivity, it closes that activity and reports the INFO1 page. In
     * any other host it sends a local broadcast so listeners can refresh the user info.
     */
    private fun notifyInfoChanged() {
        if (activity is OKashProfileActivity) {
            (activity as OKashProfileActivity).finishWithPage(AccountMenuPage.INFO1)
        } else {
            LocalBroadcastManager.getInstance(ApplicationHolder.application)
                .sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
        }
    }

    /**
     * Hides every error label before validation, the BVN one included, so stale errors from an
     * earlier attempt disappear.
     */
    private fun clearInputErrors() {
        requireView().findViewById<TextView>(R.id.tv_marry_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_income_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_first_name_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_last_name_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_gender_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_birth_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_bvn_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_email_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_address_input_error).hide()
        requireView().findViewById<TextView>(R.id.tv_street_input_error).hide()
    }

    private fun onFlagChanged(boolean: Boolean) {
        setLoadingState(boolean)
    }

    private fun onToastMessage(msg: String) {
        showErrorMsgDefault(msg)
    }

    /**
     * Only stored here; consumeBackPress decides when to show the coupon by using its showed flag.
     */
    private fun onRetainCouponLoaded(coupon: RetainCouponRsp) {
        retainCoupon = coupon
    }

    /**
     * The image is preloaded and the dialog is built right away, so a later back press can show
     * the dialog at once when imageLoaded is true.
     */
    private fun onLoanOfferLoaded(popup: RetainPopupRsp) {
        loanOffer = popup
        loadAvatar(popup.imageUrl)
        createPreStayDialog(
            popup.materialId,
            popup.campaignId,
            popup.imageUrl,
            popup.acceptButtonTextColor,
            popup.acceptButtonColor,
            popup.quitButtonColor,
            popup.acceptButtonText,
            "loan_offer",
            popup.campaignId
        )
    }

    /**
     * Only stored here; its presence lets consumeBackPress offer the urge-to-stay dialog.
     */
    private fun onStateLoaded(urgeToStayRsp: UrgeToStayRsp) {
        pendingState = urgeToStayRsp
    }

    /**
     * Shows the BVN OTP dialog for the given telephone and requests an OTP with the current bvn
     * and name fields. The dialog is built once with three behaviours. Dismiss hides the keyboard
     * and cancels the view model countdown. Resend fetches a new OTP and clears the input. Confirm
     * verifies the entered OTP together with the whole form as an UpdateInfoRequest.
     */
    internal fun sendBvnOtp(telephone: String) {
        if (bvnOtpDialog == null) {
            // If there is no activity on the first call, nothing is created and the method returns
            // before showing anything.
            val act = activity ?: return
            bvnOtpDialog = OKashBvnOtpDialog(act).apply {
                setDismissCallback {
                    activity?.let { it.hideKeyboard() }
                    profileViewModel.cancelCountDown()
                }
            }

            bvnOtpDialog?.create(telephone, {
                // If detached, return@create leaves only this resend lambda, so the input is not
                // reset either.
                profileViewModel.fetchBvnOtp(
                    BvnOtpRequest(bvn, firstName, middleName, lastName),
                    activity ?: return@create
                )
                bvnOtpDialog?.resetInput()
            }, { otp ->
                bvnOtpDialog?.hideKeyboard()
                // The OTP is verified along with the field values held at this moment, which are
                // those from the last submitForm.
                profileViewModel.verifyBvnOtpInfo1(
                    UpdateInfoRequest(
                        firstName, middleName, lastName, gender, birthday = birthday,
                        bvn = bvn, residentialAddress = streetAddress, residentialLga = city,
                        residentialState = province, emailAddress = email, maritalStatus = maritalStatus,
                        salary = income
                    ), otp
                )
            })
        }
        // Runs on every call, including reuse of the dialog, so each call clears the old input,
        // shows the dialog and fetches a fresh OTP. When the fragment is detached, the fetch is
        // skipped but the dialog is still shown.
        bvnOtpDialog?.resetInput()
        bvnOtpDialog?.display()
        profileViewModel.fetchBvnOtp(
            BvnOtpRequest(bvn, firstName, middleName, lastName),
            activity ?: return
        )
    }

    /**
     * Preloads the image into Glide without a view only to learn when it is ready. A null or empty
     * URL does nothing and leaves imageLoaded false, so the loan-offer dialog is then never
     * offered.
     */
    private fun loadAvatar(imageUrl: String?) {
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(imageUrl)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false keeps Glide's default failure handling, and imageLoaded
                        // stays false.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false keeps Glide's normal handling; consumeBackPress reads
                        // this flag.
                        imageLoaded = true
                        return false
                    }
                }).preload()
        }
    }

    /**
     * Builds the loan-offer stay dialog without showing it. Its stay, quit and close callbacks
     * each report a click with the material and campaign ids. Stay also sends a popup click for
     * "info1", and quit finishes the activity. Nothing is stored when the fragment has no
     * activity.
     */
    private fun createPreStayDialog(
        materialId: String,
        campaignId: String,
        imageUrl: String?,
        acceptButtonTextColor: String,
        acceptButtonColor: String,
        quitButtonColor: String,
        acceptButtonText: String?,
        businessType: String,
        businessId: String,
    ) {
        val act = activity ?: return
        val dialog = createStayDialog(
            act, imageUrl, acceptButtonTextColor, acceptButtonColor, quitButtonColor, acceptButtonText,
            {
                onBackPressedViewModel.popupClick(
                    PopupClickReq("info1", materialId, campaignId),
                    act.lifecycle
                )
                OKashAnalytics.reportOpayEvent(
                    "OK_info1_yxretainwin_stay_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
            },
            {
                OKashAnalytics.reportOpayEvent(
                    "OK_info1_yxretainwin_quit_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
                act.finish()
            },
            {
                OKashAnalytics.reportOpayEvent(
                    "OK_info1_yxretainwin_x_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
            }
        )
        // The show event is reported each time consumeBackPress shows the dialog.
        dialog.setOnShowListener {
            OKashAnalytics.reportOpayEvent(
                "OK_info1_yxretainwin_show",
                "materialId" to materialId,
                "campaignId" to campaignId
            )
        }
        preStayDialog = dialog
    }

    /**
     * BackInterceptor hook that returns true to swallow the back press. Before "info1" is
     * recorded, it tries in order an unshown retain coupon, then an unshown loan offer whose image
     * has loaded, then an urge-to-stay dialog, and it shows at most one of them per press. Each
     * path records "info1", so once that happens later presses return false.
     */
    override fun consumeBackPress(): Boolean {
        OKashAnalytics.reportOpayEvent("OK_info1_back_press")
        if (!PrefsStore.containsInSavedSet("info1")) {
            retainCoupon?.let { coupon ->
                if (!coupon.showed) {
                    // The callback passed here finishes the activity.
                    OKashRetainCouponDialog.create("info1", coupon).showRetainCoupon(
                        childFragmentManager,
                        callback = {
                            activity?.finish()
                        }
                    )
                    // The coupon is marked showed and recorded at once, so it appears at most
                    // once.
                    coupon.showed = true
                    markInfo1Done()
                    return true
                }
            }
            loanOffer?.let { offer ->
                if (!offer.showed && imageLoaded) {
                    preStayDialog?.show()
                    offer.showed = true
                    markInfo1Done()
                    return true
                }
            }
            // If there is no activity, or createUrgeToStayDialog returns null, this branch falls
            // through and the back press is not consumed.
            pendingState?.let { _ ->
                val act = activity ?: return@let
                val dialog = createUrgeToStayDialog(act, "info1", act.getString(R.string.okash_stay_here_quit)) {
                    act.finish()
                }
                if (dialog != null) {
                    // The dialog is queued through dialogManager rather than shown directly, and
                    // "info1" is recorded only when the dialog actually appears.
                    dialogManager.enqueueDialog(dialog, object : DialogHolder.DialogListener {
                        override fun onShow(dialog: Dialog) {
                            markInfo1Done()
                        }

                        override fun onDismiss(dialog: Dialog) {
                        }
                    })
                    return true
                }
            }
        }
        // Returning false lets the host handle the back press as usual.
        return false
    }

    /**
     * On Info1FinishedEvent, delivered on the main thread, it closes the hosting profile activity
     * or broadcasts the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Info1FinishedEvent) {
        notifyInfoChanged()
    }

    /**
     * Rebuilds the same URL as onViewCreated and replaces the web fragment, which reloads the page
     * with the current arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WebRefreshEvent) {
        val skipInfo2 = (accountInfo?.skipInfo2 ?: false || accountProfile?.skipInfo2 ?: false)
        val loadUrl = WebUrls.infoUrl + "?skipInfo2=$skipInfo2" + "&fromAccount=" +
                TextUtils.equals(arguments?.getString("pre_page") ?: "", "FROM_TYPE_ACCOUNT") +
                "&riskParam=" + Base64Utils.encode(arguments?.getParcelable<TransOtpParamEntity>(
                    "trans_param_key")?.let {
                        GsonUtils.toJson(
                            TransReqParam(it.busType.toString(), it.proId, it.mobile, it.unId, it.verifyType)
                        )
                    } ?: ""
                )
        childFragmentManager.beginTransaction().apply {
            replace(R.id.html_layout, WebViewFragment.FACTORY.newInstance(loadUrl, false)).commit()
        }
        // Uses view? instead of requireView, so the visibility changes are skipped when no view
        // exists, while the fragment transaction above still runs.
        view?.findViewById<RelativeLayout>(R.id.ori_layout)?.let {
            it.visibility = View.GONE
        }
        view?.findViewById<FrameLayout>(R.id.html_layout)?.let {
            it.visibility = View.VISIBLE
        }
    }
    companion object {
        /**
         * Writes pre_page into the caller's bundle, which then becomes the fragment's arguments,
         * so the caller's bundle is changed as well.
         */
        fun newInstance(bundle: Bundle, prePageName: String): OKashProfileInfo1Fragment {
            return OKashProfileInfo1Fragment().apply {
                bundle.putString("pre_page", prePageName)
                arguments = bundle
            }
        }
    }

}

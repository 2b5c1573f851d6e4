/*
 * Runs the contacts step of the profile flow. When its view is created it hides the native form
 * and hosts a web page in a child WebViewFragment, passing whether the user came from the account
 * page. The native path is still wired: a contact-picker result fills a slot, onContactButtonClick
 * validates it and hands it to contactViewModel. observeViewModel caches retention offers, and
 * consumeBackPress uses them to show at most one retention dialog, after which the "info2" entry
 * in PrefsStore lets later back presses through. Refresh and finished events, and the confirm
 * action, all end in finishAndRefresh.
 */
package team.okash.module.profile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridenia.cash.credit.okash.common.util.isValidPhoneNumber
import com.bridenia.cash.credit.okash.core.util.doNothing
import kotlinx.android.synthetic.main.okash_fragment_okash_profile_contacts.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.account.OKashAccountProfile
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.utils.createStayDialog
import team.okash.utils.createUrgeToStayDialog
import team.okash.utils.showToast
import team.okash.utils.toggleKeyboard
import team.opay.easemoni.api.bean.RetainCouponRsp
import unnamed.ApplicationHolder
import unnamed.DebugLog
import unnamed.DialogHolder
import unnamed.OKashBaseFragment
import unnamed.OKashUpdateContactsReq
import unnamed.WebUrls
import unnamed.PrefsStore
import unnamed.R
import unnamed.RefreshEvent
import unnamed.Info2FinishedEvent
import unnamed.PopupClickReq
import unnamed.RetainCouponReq
import unnamed.RetainPopupRsp
import unnamed.UrgeToStayRsp
import unnamed.WebViewFragment
import unnamed.convertMobilePhone
import unnamed.hide
import unnamed.onCursorMoved
import unnamed.show

class OKashProfileContactsFragment : OKashBaseFragment(), OKashAccountContainerActivity.BackInterceptor {
    companion object {
        private const val KEY_FROM_PAGE = "from_page"
        /**
         * Writes fromPage into the caller's own bundle and sets that bundle as arguments.
         * onViewCreated reads it back under KEY_FROM_PAGE, along with the serializable profile
         * entries from the same bundle.
         */
        fun newInstance(
            data: Bundle,
            fromPage: String
        ): OKashProfileContactsFragment {
            return OKashProfileContactsFragment().apply {
                data.putString(KEY_FROM_PAGE, fromPage)
                arguments = data
            }
        }
    }

    /**
     * Empty until onViewCreated reads the argument. observeViewModel compares it with
     * FROM_TYPE_MARKET, so it has to be set before that call.
     */
    private var fromPage = ""

    // Which contact (1 or 2) the picked contact is filled into
    private var contactIndex = 1
    /**
     * Receives the submit request, and its countdown is cancelled in finishAndRefresh.
     */
    private val contactViewModel: OKashProfileContactModel by viewModels()
    private val interceptorViewModel: OKashOnBackPressedInterceptorViewModel by viewModels()
    /**
     * Offers cached from interceptorViewModel, where null means nothing has arrived yet.
     * consumeBackPress checks them in this order: coupon, loan offer, account info.
     */
    private var retainCoupon: RetainCouponRsp? = null
    private var loanOffer: RetainPopupRsp? = null
    private var accountInfo: UrgeToStayRsp? = null
    /**
     * Becomes true once the loan-offer image has preloaded. consumeBackPress needs it before
     * showing preStayDialog.
     */
    private var materialLoaded = false
    private var confirmDialog: Dialog? = null
    /**
     * Built in showPreStayDialog when a loan offer arrives, but shown only from consumeBackPress.
     */
    private var preStayDialog: Dialog? = null
    /**
     * Relationship values sent with the update request. While needsVerify is true, an empty value
     * blocks submission with a toast.
     */
    private var contact1Relation = ""
    private var contact2Relation = ""
    /**
     * When false, onContactButtonClick skips every check, submits empty names and numbers, and
     * passes the flag on to the view model.
     */
    private var needsVerify = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.okash_fragment_okash_profile_contacts, container, false)
    }

    /**
     * Non-OK results return before the request code is examined, so a cancelled picker leaves the
     * form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Contact picker result
            800 -> handlePickedContact(data)
            else -> doNothing()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Resolves a picked contact in two queries: the contact row for its ID and phone flag, then
     * the phone table for that ID, using only the first phone row. The number is converted and
     * validated before the form is filled. An invalid number shows a toast, a missing contact row
     * shows a failure toast, and any exception switches the slot to manual entry. Both cursors are
     * closed in finally on every path.
     */
    private fun handlePickedContact(intent: Intent?) {
        // A result without a data URI returns silently.
        val uri: Uri = intent?.data ?: return
        var cursor: Cursor? = null
        var cursor1: Cursor? = null
        try {
            cursor1 = activity?.application?.contentResolver?.query(uri, null, null, null, null)
            if (cursor1 != null && cursor1.moveToFirst()) {
                val contactId = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID))
                // HAS_PHONE_NUMBER is read as text and parsed; a non-numeric or null value throws
                // and is handled by the catch branch.
                val hasPhoneNumber = Integer.valueOf(cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))
                // A contact without a phone number produces neither a toast nor a change to the
                // form.
                if (hasPhoneNumber == 1) {
                    cursor = activity?.application?.contentResolver?.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null,
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        val convertedNumber = convertMobilePhone(number)
                        if (convertedNumber.isValidPhoneNumber()) {
                            handleContactResult(true, name, convertedNumber)
                        } else {
                            activity?.showToast(getString(R.string.okash_mistake_phone_number_tip))
                        }
                    }
                }
            } else {
                activity?.showToast(getString(R.string.okash_get_contacts_fail_tip))
            }
        } catch (e: Exception) {
            // Any exception while querying or reading columns falls back to letting the user type
            // the number.
            handleContactResult(false, "", "")
        } finally {
            cursor?.close()
            cursor1?.close()
        }
    }

    /**
     * Fills the slot chosen by contactIndex. On success the name is sanitised, the phone is
     * converted again, and the cursor is placed at the end of the name. On failure the mobile
     * field is made editable, focused and the keyboard toggled, so the number can be typed. An
     * index other than 1 or 2 throws only when debug logging is enabled and is otherwise ignored.
     */
    private fun handleContactResult(
        b: Boolean,
        name: String,
        phone: String
    ) {
        DebugLog.log("onContactResult($b,$name,$phone,$contactIndex)")
        if (b) {
            val newName = sanitizeName(name)
            when (contactIndex) {
                1 -> {
                    et_contact1_mobile.setText(convertMobilePhone(phone))
                    et_contact1_name.setText(newName)
                    et_contact1_name.setSelection(newName.length)
                }
                2 -> {
                    et_contact2_mobile.setText(convertMobilePhone(phone))
                    et_contact2_name.setText(newName)
                    et_contact2_name.setSelection(newName.length)
                }
                else -> {
                    if (DebugLog.isDebugEnabled()) {
                        throw IllegalStateException("should never happen")
                    }
                }
            }
        } else {
            // Picking failed: let the user type the number instead
            when (contactIndex) {
                1 -> {
                    et_contact1_mobile.apply {
                        showMobileIcon()
                        isEnabled = true
                        isFocusableInTouchMode = true
                        isFocusable = true
                        onCursorMoved { doNothing() }
                        requestFocus()
                        this.toggleKeyboard()
                    }
                }
                2 -> {
                    et_contact2_mobile.apply {
                        showMobileIcon()
                        isEnabled = true
                        isFocusableInTouchMode = true
                        isFocusable = true
                        onCursorMoved { doNothing() }
                        requestFocus()
                        this.toggleKeyboard()
                    }
                }
                else -> {
                    if (DebugLog.isDebugEnabled()) {
                        throw IllegalStateException("should never happen")
                    }
                }
            }
        }
    }

    /**
     * Sets the bounds explicitly because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, draws with the drawable's existing bounds. A null drawable clears the start icon.
     */
    private fun EditText.showMobileIcon() {
        ResourcesCompat.getDrawable(this@OKashProfileContactsFragment.resources, R.drawable.okash_icon_profile_mobile, null).also { drawable ->
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            this.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * Ties the back-press view model's LiveData to the cached fields for this fragment's
     * lifecycle. A loan offer is stored, its image starts preloading, and the pre-stay dialog is
     * built but not shown.
     */
    private fun observeViewModel() {
        interceptorViewModel.failureVisible.observe(this) { setLoadingState(it) }
        interceptorViewModel.failureMessage.observe(this) { showErrorMsg(it) }

        interceptorViewModel.retainCouponLiveData.observe(this) {
            retainCoupon = it
        }
        interceptorViewModel.retainPopupLiveData.observe(this) { loanOffer ->
            this.loanOffer = loanOffer
            loadAvatar(loanOffer.imageUrl)
            showPreStayDialog(
                loanOffer.materialId,
                loanOffer.campaignId,
                loanOffer.imageUrl,
                loanOffer.acceptButtonTextColor,
                loanOffer.acceptButtonColor,
                loanOffer.quitButtonColor,
                loanOffer.acceptButtonText,
                "loan_offer",
                loanOffer.campaignId
            )
        }
        interceptorViewModel.urgeToStayLiveData.observe(this) {
            accountInfo = it
        }

        if (TextUtils.equals(fromPage, "FROM_TYPE_MARKET")) {
            // The same saved-set key is written by trackInfo2Stage, so once any retention dialog
            // has appeared the coupon is never requested again.
            if (!PrefsStore.containsInSavedSet("info2")) {
                interceptorViewModel.getRetainCoupon(RetainCouponReq("info2"))
            }
        }
    }

    /**
     * Preloads the image into Glide's cache without a view target; a null or empty URL does
     * nothing and leaves materialLoaded false. Both callbacks return false so Glide carries on
     * with its normal handling. Only success sets the flag, so a failed load keeps the loan-offer
     * dialog from ever showing on back press.
     */
    private fun loadAvatar(src: String?) {
        if (src.isNullOrEmpty()) {
            return
        }

        // Preload the image; the pre-stay dialog is only shown once it has loaded
        Glide.with(this).load(
            src
        ).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                materialLoaded = true
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).preload()
    }

    /**
     * Builds the image retention dialog and stores it without showing it. The stay callback sends
     * a popup click to the view model with the activity lifecycle, the quit callback finishes the
     * host activity, and the close callback only reports. Every path, including the show listener,
     * reports analytics with the material and campaign IDs. If there is no activity, nothing is
     * built and preStayDialog keeps its earlier value.
     */
    private fun showPreStayDialog(
        materialId: String,
        campaignId: String,
        imageUrl: String,
        confirmTextColor: String,
        confirmColor: String,
        cancelTextColor: String,
        confirmText: String,
        type: String,
        targetCampaignId: String
    ) {
        activity?.let { ctx ->
            preStayDialog = createStayDialog(
                ctx, imageUrl, confirmTextColor, confirmColor, cancelTextColor, confirmText,
                {
                    interceptorViewModel.popupClick(
                        PopupClickReq("info2", materialId, campaignId),
                        ctx.lifecycle
                    )
                    OKashAnalytics.reportOpayEvent("OK_info2_yxretainwin_stay_click", "materialId" to materialId, "campaignId" to campaignId)
                },
                {
                    OKashAnalytics.reportOpayEvent("OK_info2_yxretainwin_quit_click", "materialId" to materialId, "campaignId" to campaignId)
                    ctx.finish()
                },
                {
                    OKashAnalytics.reportOpayEvent("OK_info2_yxretainwin_x_click", "materialId" to materialId, "campaignId" to campaignId)
                }
            ).apply {
                setOnShowListener {
                    OKashAnalytics.reportOpayEvent("OK_info2_yxretainwin_show", "materialId" to materialId, "campaignId" to campaignId)
                }
            }
        }
    }

    /**
     * Accepts letters, dots and whitespace with at least one letter. For example "J. Smith"
     * matches, while ". ." and "" do not.
     */
    private val namePattern = Regex("^[a-zA-Z.\\s]*[a-zA-Z][a-zA-Z.\\s]*$")

    /**
     * Null gives an empty string. Otherwise everything outside ASCII letters, dot and plain space
     * is removed, so "Ada-Lovelace 2" becomes "AdaLovelace " and accented letters are lost.
     */
    private fun sanitizeName(name: String?): String {
        if (name == null) {
            return ""
        }
        return name.replace(Regex("([^a-zA-Z. ])"), "")
    }

    /**
     * Records that a retention dialog appeared; consumeBackPress and observeViewModel both read
     * this key.
     */
    private fun trackInfo2Stage() {
        PrefsStore.addToSavedSet("info2")
    }

    /**
     * Sets up the action bar and reads fromPage, then replaces the native form with the web page.
     * observeViewModel runs last because it branches on fromPage.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        action_bar.apply {
            setElevation(0f)
            setBackgroundResource(R.color.okash_transparent)
            setTitle(R.string.okash_contact_info)
        }

        val profileInfo = arguments?.getSerializable("account_info_key") as OKashAccountProfile?
        val fields = arguments?.getSerializable("account_profile_key") as OKashAccountProfile?

        fromPage = arguments?.getString(KEY_FROM_PAGE) ?: ""

        val oriLayout: RelativeLayout? = view.findViewById(R.id.ori_layout)
        val htmlLayout: FrameLayout? = view.findViewById(R.id.html_layout)
        val isFromAccount = TextUtils.equals(fromPage, "FROM_TYPE_ACCOUNT")

        // The URL carries fromAccount=true only for FROM_TYPE_ACCOUNT. Because this is a replace,
        // a recreated view swaps in a fresh WebViewFragment instead of stacking another one.
        childFragmentManager.beginTransaction().replace(R.id.html_layout,
            WebViewFragment.FACTORY.newInstance(WebUrls.contactUrl + "?fromAccount=$isFromAccount", false)).commit()
        oriLayout?.setVisibility(View.GONE)
        htmlLayout?.setVisibility(View.VISIBLE)

        observeViewModel()
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, where finishAndRefresh touches
     * dialogs and the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        finishAndRefresh()
    }

    /** The contacts web page saved the contacts (bridge call info2finished). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Info2FinishedEvent) {
        finishAndRefresh()
    }

    /**
     * Public so that ContactConfirmFinishAction and the event handlers can end the step. It
     * dismisses any confirm dialog and cancels the countdown first. It then finishes the profile
     * activity on the INFO2 page, or, under any other host, sends a local broadcast and leaves
     * that activity running.
     */
    fun finishAndRefresh() {
        confirmDialog?.dismiss()
        contactViewModel.cancelCountdown()

        val activity = activity
        if (activity is OKashProfileActivity) {
            activity.finishWithPage(AccountMenuPage.INFO2)
        } else {
            val intent = Intent("team.okash.actionuser_info_changed_action")
            LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(intent)
        }
    }

    /**
     * Returns true when a retention dialog handled the press, and false to let the host go back.
     * Once "info2" is saved, no dialog is offered. Otherwise the first case that applies wins: an
     * unshown coupon, then an unshown loan offer whose image has loaded, then the urge-to-stay
     * dialog. The first two are marked as shown and tracked at once; the urge dialog is queued and
     * tracked only when it actually appears.
     */
    override fun consumeBackPress(): Boolean {
        OKashAnalytics.reportOpayEvent("OK_contact_back_press")
        if (PrefsStore.containsInSavedSet("info2")) {
            return false
        }

        if (retainCoupon != null && !retainCoupon!!.showed) {
            OKashRetainCouponDialog.create(
                "info2",
                retainCoupon!!
            ).apply {
                // Quitting from the coupon dialog finishes the host activity.
                showRetainCoupon(this@OKashProfileContactsFragment.childFragmentManager) {
                    this@OKashProfileContactsFragment.activity?.finish()
                }
                retainCoupon!!.showed = true
                trackInfo2Stage()
            }
            return true
        } else if (loanOffer != null && !loanOffer!!.showed && materialLoaded) {
            preStayDialog?.show()
            loanOffer!!.showed = true
            trackInfo2Stage()
            return true
        } else if (accountInfo != null) {
            // With no activity, or a null result from createUrgeToStayDialog, control falls
            // through to false and the host goes back.
            activity?.let { ctx ->
                val dialog = createUrgeToStayDialog(
                    ctx,
                    "info2",
                    ctx.getString(R.string.okash_stay_here_quit)
                ) { ctx.finish() }

                if (dialog != null) {
                    dialogManager.enqueueDialog(dialog, object : DialogHolder.DialogListener {
                        override fun onShow(dialog: Dialog) {
                            trackInfo2Stage()
                        }

                        override fun onDismiss(dialog: Dialog) {
                        }
                    })
                    return true
                }
            }
        }

        return false
    }

    /**
     * Checks fields in a fixed order and stops at the first problem: mobile 1, name 1, relation 1,
     * mobile 2, name 2, relation 2. Field errors appear under the field and are cleared once that
     * field passes; relation errors are toasts. It then submits through the view model with this
     * fragment. The risk-control upload and the submit event run right after updateProfileContact
     * returns.
     */
    fun onContactButtonClick() {
        val mobile1: String
        val name1: String
        val mobile2: String
        val name2: String
        if (needsVerify) {
            mobile1 = normalizeMobile(et_contact1_mobile.text.toString())
            if (mobile1.isEmpty()) {
                tv_mobile1_error.text = getString(R.string.okash_invalid_field)
                tv_mobile1_error.show()
                return
            } else {
                tv_mobile1_error.text = ""
                tv_mobile1_error.hide()
            }

            name1 = et_contact1_name.text.toString()
            if (name1.isEmpty() || !name1.matches(namePattern)) {
                tv_contact1_name_error.text = getString(R.string.okash_invalid_field)
                tv_contact1_name_error.show()
                return
            } else {
                tv_contact1_name_error.text = ""
                tv_contact1_name_error.hide()
            }
            if (contact1Relation.isEmpty()) {
                activity?.showToast(getString(R.string.okash_invalid_relationship_field))
                return
            }

            mobile2 = normalizeMobile(et_contact2_mobile.text.toString())
            if (mobile2.isEmpty()) {
                tv_mobile2_error.text = getString(R.string.okash_invalid_field)
                tv_mobile2_error.show()
                return
            } else if (mobile1 == mobile2) {
                tv_mobile2_error.text = getString(R.string.okash_profile_duplicate_mobile)
                tv_mobile2_error.show()
                return
            } else {
                tv_mobile2_error.text = ""
                tv_mobile2_error.hide()
            }

            name2 = et_contact2_name.text.toString()
            if (name2.isEmpty() || !name2.matches(namePattern)) {
                tv_contact2_name_error.text = getString(R.string.okash_invalid_field)
                tv_contact2_name_error.show()
                return
            } else {
                tv_contact2_name_error.text = ""
                tv_contact2_name_error.hide()
            }
            if (contact2Relation.isEmpty()) {
                activity?.showToast(getString(R.string.okash_invalid_relationship_field))
                return
            }
        } else {
            mobile1 = ""
            name1 = ""
            mobile2 = ""
            name2 = ""
        }

        contactViewModel.updateProfileContact(
            OKashUpdateContactsReq(mobile1, name1, contact1Relation, mobile2, name2, contact2Relation),
            this,
            needsVerify
        )
        OKashRiskControlManager.uploadCommonInfoAsync("info2")
        OKashAnalytics.reportOpayEvent("OK_contact_btn_submit_verified")
    }

    /**
     * Validity is checked on the converted number before any stripping. A valid number comes back
     * with every '+' and space removed, and an invalid one gives an empty string, which callers
     * treat as a field error.
     */
    private fun normalizeMobile(mobileNum: String): String {
        if (convertMobilePhone(mobileNum).isValidPhoneNumber()) {
            return convertMobilePhone(mobileNum).replace("+", "").replace(" ", "")
        } else {
            return ""
        }
    }
}

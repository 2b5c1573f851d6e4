/*
 * Runs the loan apply flow on one screen. The amount field, term, coupon and purpose feed a trial
 * request, debounced through messageHandler while the user types; the quota result picks the first
 * product and term. apply records pendingApply and sends it. The apply success loads the lending
 * channel, which opens the confirm dialog; its confirm action loads the OTP switch, and the loan
 * is confirmed either at once or after CloseOtpEvent. The companion's helpers let the term,
 * coupon, purpose and amount handlers reach this activity's private state.
 */
package team.okash.module.loan.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.android.widget.OKashActionBar
import team.okash.bean.ApplyReq
import team.okash.bean.CaptchaReq
import team.okash.bean.OKashLendingChannelItem
import team.okash.bean.OTPSwitchRsp
import team.okash.module.account.OKashBankActivity
import team.okash.module.contract.ContractViewModel
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.loan.dialog.ContractParams
import team.okash.module.loan.dialog.OKashConfirmLoanDialog
import team.okash.module.loan.dialog.OKashSelectAccountDialog
import team.okash.module.loan.dialog.OKashSelectLoanPurposeDialog
import team.okash.module.loan.viewmodel.OKashMyLoanViewModel
import team.okash.module.loop.status.OKashLoopStatusActivity
import team.okash.module.otpauth.OKashOTPAuthActivity
import team.okash.module.otpauth.OKashOTPAuthViewModel
import team.opay.easemoni.api.bean.RetainCouponRsp
import team.okash.utils.showRepaymentScheduleDialog as showScheduleDialog
import unnamed.AmountFormatter
import unnamed.AppExecutors
import unnamed.BaseActivity
import unnamed.CloseOtpEvent
import unnamed.InstalmentTerm
import unnamed.LoanAccountRsp
import unnamed.LoanPurposeItem
import unnamed.LoanTrialRequest
import unnamed.MultiProductInfo
import unnamed.PrefsStore
import unnamed.R
import unnamed.RefreshEvent
import unnamed.RepaymentScheduleItem
import unnamed.RetainCouponReq
import unnamed.TermOption
import unnamed.maskAllButLast4

/**
 * The loan apply screen: the user picks the amount, a term card, the purpose and a coupon; every
 * change asks for a new cost trial, and apply sends the application.
 */
class OKashLoopHomeActivity : BaseActivity(R.layout.okash_activity_loop_home) {

    /** Set by the component (injectExecutors). */
    var executors: AppExecutors? = null

    val loanViewModel: OKashMyLoanViewModel by viewModels()
    private val contractViewModel: ContractViewModel by viewModels()
    private val otpViewModel: OKashOTPAuthViewModel by viewModels()
    private val interceptorViewModel: OKashOnBackPressedInterceptorViewModel by viewModels()
    /** Whether the loan asks for the phone OTP before it is confirmed. */
    private val otpSwitch = MutableLiveData<OTPSwitchRsp>()
    /** The confirmation waits for the loan OTP (CloseOtpEvent). */
    private var otpPending = false
    /**
     * The "apply" retain coupon offered on the first back press; its showed flag limits it to one
     * offer.
     */
    private var retainCoupon: RetainCouponRsp? = null
    /** The account the loan is paid to. */
    private var account: LoanAccountRsp? = null
    private var accountDialog: OKashSelectAccountDialog? = null
    /** The application waiting for the user's confirmation. */
    private var pendingApply: ApplyReq? = null
    private var confirmDialog: OKashConfirmLoanDialog? = null
    /** The terms of the offer, as OKashProductSelectView's products carry them. */
    private var terms: List<InstalmentTerm> = emptyList()

    /**
     * A null prodId blocks both the trial and apply.
     */
    var prodId: String? = null
    val productId: String?
        get() = prodId
    var termValue: String? = null
    /**
     * Cleared with the term. termsType is sent as the application's category and, as text, to the
     * contract.
     */
    private var termStatus = 0
    private var termsType = 0
    var selectedCoupon: MineCouponsItemRsp? = null

    /** The amount the user has chosen, as entered. */
    var lastClickTime: String = ""
    /**
     * Lending channel code, set when the channel for an application arrives and sent with later
     * trials.
     */
    var payChannelCode: String? = null
    /** The auth id the screen was opened with; sent along with the trial. */
    val pageSource: String? by lazy { intent?.getStringExtra(EXTRA_AUTH_ID) }

    private var purposeKey: String = ""
    private var purposeText: String = ""
    var purposeDialog: OKashSelectLoanPurposeDialog? = null

    /** Terms and coupon chosen per product id. */
    private val termStates = HashMap<String?, List<TermOption>>()
    /**
     * Keyed by productId, which may be null; resetCouponState drops the current product's entry.
     */
    private val couponPairs = HashMap<String?, MineCouponsItemRsp?>()

    /** Message 3 asks for a trial shortly after the amount stops changing. */
    private val messageHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_TRIAL) {
            requestTrial()
        }
        // Returning true marks every message as handled, including ones that are not MSG_TRIAL.
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<OKashActionBar>(R.id.action_bar).setBackNavigationListener { onBackPressed() }
        findViewById<EditText>(R.id.et_loan_amount)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit stores the amount and restarts the 500 ms wait. Typing 5, 50, 500
                // within that time sends a single trial, for "500".
                lastClickTime = s?.toString() ?: ""
                messageHandler.removeMessages(MSG_TRIAL)
                messageHandler.sendEmptyMessageDelayed(MSG_TRIAL, TRIAL_DELAY_MILLIS)
            }
        })
        findViewById<Button>(R.id.btn_loop_home_apply)?.setOnClickListener { apply() }
        findViewById<TextView>(R.id.okash_term_tenure)?.setOnClickListener { chooseTerm() }
        // Coupons are loaded for the amount currently entered.
        findViewById<TextView>(R.id.tv_loan_coupon)?.setOnClickListener { loanViewModel.loadCoupons(lastClickTime) }
        findViewById<TextView>(R.id.tv_loan_purpose_des)?.setOnClickListener { loanViewModel.loadPurposes() }
        findViewById<TextView>(R.id.tv_loan_account)?.setOnClickListener { chooseAccount() }
        // A fresh sheet opens for each purpose list. It preselects the current purposeKey, or the
        // first row when that key is not in the list (indexOfFirst gives -1).
        loanViewModel.loanPurposes.observe(this) { purposes ->
            purposeDialog = OKashSelectLoanPurposeDialog(this).also { dialog ->
                dialog.showSheet(purposes.indexOfFirst { it.key == purposeKey }.coerceAtLeast(0), purposes) {
                    PurposeDialogSelectHandler(this).invoke(LoanPurposeItem(it.key, it.value))
                }
                dialog.showDialog()
            }
        }
        // The account marked default (isDefault 1) wins, else the first; an empty list shows
        // nothing.
        loanViewModel.loanAccounts.observe(this) { accounts ->
            showAccount(accounts.firstOrNull { it.isDefault == 1 } ?: accounts.firstOrNull())
        }
        // Second step after apply: the channel code is copied into the waiting request before the
        // confirm dialog opens.
        loanViewModel.lendingChannel.observe(this) { channel ->
            payChannelCode = channel?.loanChannelCode
            pendingApply?.loanChannel = payChannelCode.orEmpty()
            showConfirm(channel)
        }
        // Ignored unless an application is waiting; the switch arrives here through the confirm
        // dialog's action.
        otpSwitch.observe(this) { switch ->
            val req = pendingApply ?: return@observe
            // The flag is set before the OTP screen opens, so CloseOtpEvent confirms only this
            // application.
            otpPending = switch.isOpen
            if (switch.isOpen) {
                // The loan's phone OTP (captcha type 1); CloseOtpEvent tells it was accepted.
                OKashOTPAuthActivity.start(this, CaptchaReq(switch.mobile, 1, switch.isShow))
            } else {
                // With OTP off, the waiting application is confirmed at once.
                loanViewModel.confirmLoan(req, this)
            }
        }
        interceptorViewModel.retainCouponLiveData.observe(this) { retainCoupon = it }
        // The coupon is not even fetched once "apply" is in the saved set, which onBackPressed
        // adds the first time it offers the coupon.
        if (!PrefsStore.containsInSavedSet("apply")) interceptorViewModel.getRetainCoupon(RetainCouponReq("apply"))
        loanViewModel.quotaResult.observe(this) { quota ->
            findViewById<EditText>(R.id.et_loan_amount)?.hint = quota.amountRangeText
            // Only the first product is used; with no product, terms and amount stay as they were.
            val product = quota.products.firstOrNull() ?: return@observe
            terms = product.terms.orEmpty()
            // The first term becomes the default selection.
            terms.firstOrNull()?.let { TermSelectHandler(this).invoke(termOption(it)) }
            // The product amount is passed as a Long, so 5000.75 becomes 5000.
            MultiProductAmountHandler(this).invoke(MultiProductInfo(prodId, product.amount.toLong()))
        }
        // A cancel row follows the coupons, and its index lies past the list, so getOrNull passes
        // null. With two coupons, row 2 means no coupon.
        loanViewModel.loanCoupons.observe(this) { coupons ->
            val names = coupons.map { it.name } + getString(android.R.string.cancel)
            AlertDialog.Builder(this).setItems(names.toTypedArray()) { _, which ->
                CouponSelectHandler(this).invoke(coupons.getOrNull(which))
            }.show()
        }
        loanViewModel.confirmSuccessEvent.observe(this) {
            // Without an amount in the response, the entered amount is shown.
            OKashLoopStatusActivity.start(this, it.amount ?: lastClickTime, it.applyId.orEmpty())
            // The caller receives RESULT_OK before the screen closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
        loanViewModel.loadProducts()
        loanViewModel.loadAccounts()
        contractViewModel.loadTemplates()
        loanViewModel.loading.observe(this) { setLoadingVisible(it == true) }
        loanViewModel.trialResult.observe(this) { trial ->
            val items = trial.trial.orEmpty()
            findViewById<TextView>(R.id.tv_loan_trial)?.apply {
                // Each row shows the amount due less its coupon: 10500 due with a 500 coupon shows
                // 10000.
                text = items.joinToString("\n") { "${it.dueDate}  ${AmountFormatter.formatNaira(it.amountDue - it.couponAmount)}" }
                setOnClickListener { showScheduleDialog(this@OKashLoopHomeActivity, items) }
            }
        }
        loanViewModel.errorMessage.observe(this) { if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // First step after apply: the application id fetches the lending channel.
        loanViewModel.applySuccessEvent.observe(this) { loanViewModel.loadLendingChannel(it.applyId.orEmpty()) }
    }

    /** The first back offers the "apply" retain coupon, once, as the repay screen does for its own. */
    override fun onBackPressed() {
        val coupon = retainCoupon
        // Offered only on the first back press that has a coupon. Later presses, and all presses
        // once "apply" is saved, go back normally.
        if (!PrefsStore.containsInSavedSet("apply") && coupon != null && !coupon.showed) {
            // Leaving through the dialog finishes the screen.
            OKashRetainCouponDialog.create("apply", coupon).showRetainCoupon(supportFragmentManager) { finish() }
            coupon.showed = true
            PrefsStore.addToSavedSet("apply")
            return
        }
        super.onBackPressed()
    }

    /** An account added from the account sheet (OKashBankActivity) becomes the receiving one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Reloading runs the accounts observer again, which picks the default or first account.
        loanViewModel.loadAccounts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseOtpEvent) {
        if (otpPending) {
            // Cleared first so a repeated event cannot confirm twice; without a pending OTP the
            // event does nothing here.
            otpPending = false
            loanViewModel.confirmLoan(pendingApply, this)
        }
    }

    override fun onDestroy() {
        // Drops a pending trial so none is sent after the screen is gone.
        messageHandler.removeCallbacksAndMessages(null)
        purposeDialog?.dismiss()
        accountDialog?.dismiss()
        confirmDialog?.dismissDialog()
        super.onDestroy()
    }

    fun clearTermSelection() {
        // With prodId null, requestTrial and apply return early until a term sets it again.
        prodId = null
        termValue = null
        termStatus = 0
        termsType = 0
    }

    fun setTermStatus(status: Int) {
        termStatus = status
    }

    fun setTermsType(type: Int) {
        termsType = type
    }

    fun setTermState(state: Pair<String?, List<TermOption>>) {
        termStates[state.first] = state.second
    }

    fun setCouponPair(pair: Pair<String?, MineCouponsItemRsp?>) {
        couponPairs[pair.first] = pair.second
    }

    /** A new term invalidates a trial still waiting to be sent. */
    fun notifyTermChanged() {
        // Only cancels the pending message; no new trial is asked for here.
        messageHandler.removeMessages(MSG_TRIAL)
    }

    fun setLoadingVisible(visible: Boolean) {
        findViewById<View>(R.id.pb_loop_home_loading)?.visibility = if (visible) View.VISIBLE else View.GONE
        // Apply is disabled while loading.
        findViewById<View>(R.id.btn_loop_home_apply)?.isEnabled = !visible
    }

    fun dismissPendingDialog() {
        purposeDialog?.dismiss()
    }

    /** Shows the chosen amount and coupon, then asks for the trial of the current choice. */
    fun refreshAmountDisplay() {
        findViewById<EditText>(R.id.et_loan_amount)?.let {
            // Rewritten only when different. A rewrite also runs the TextWatcher, which stores the
            // amount and schedules a delayed trial.
            if (it.text.toString() != lastClickTime) it.setText(lastClickTime)
        }
        findViewById<TextView>(R.id.tv_loan_coupon)?.text = selectedCoupon?.name ?: ""
        requestTrial()
    }

    fun showRepaymentScheduleDialog(items: List<RepaymentScheduleItem>) {
        // The rows shown come from the last trial result; items only decides whether anything is
        // shown.
        val trials = loanViewModel.trialResult.value?.trial ?: return
        if (items.isNotEmpty()) {
            showScheduleDialog(this, trials)
        }
    }

    private fun requestTrial() {
        // Both a product and a non-empty amount are needed.
        if (prodId.isNullOrEmpty() || lastClickTime.isEmpty()) {
            return
        }
        loanViewModel.loadTrialDetails(
            LoanTrialRequest(prodId, termValue, lastClickTime, payChannelCode, selectedCoupon?.id, pageSource)
        )
    }

    private fun termOption(term: InstalmentTerm) =
        TermOption(term.prodId, term.term, term.periods, term.status, term.termsType.toIntOrNull() ?: 0)

    private fun chooseTerm() {
        // Rows read like "30 days (3)": the term, then the periods.
        val names = terms.map { "${it.term} days (${it.periods})" }
        AlertDialog.Builder(this).setItems(names.toTypedArray()) { _, which ->
            TermSelectHandler(this).invoke(termOption(terms[which]))
        }.show()
    }

    /**
     * The application is recorded: the user confirms it (and the contract) before the loan is paid
     * out to channel, after the loan OTP where the server asks for it.
     */
    private fun showConfirm(channel: OKashLendingChannelItem?) {
        // Nothing is shown without a waiting application.
        val req = pendingApply ?: return
        val params = ContractParams(req.prodId, req.amount, req.category, purposeKey, purposeText,
            req.couponId, req.loanChannel, termValue.orEmpty(), termsType.toString(), pageSource)
        confirmDialog = OKashConfirmLoanDialog(this, channel, contractViewModel, params) { false }.also {
            // The confirm action loads the OTP switch into otpSwitch, whose observer continues the
            // flow.
            it.show(req.amount, loanViewModel.trialResult.value?.trial.orEmpty()) { otpViewModel.loadOtpSwitch(otpSwitch) }
        }
    }

    private fun showAccount(item: LoanAccountRsp?) {
        account = item
        // Bank name, and the account number masked except its last four digits.
        findViewById<TextView>(R.id.tv_loan_account)?.text = item?.let { "${it.bankName} ${it.bankAccount.maskAllButLast4()}" } ?: ""
    }

    /** The receiving accounts with an "add" row that opens the bank account page. */
    private fun chooseAccount() {
        accountDialog = OKashSelectAccountDialog(this).also {
            it.showSheet(account, loanViewModel.loanAccounts.value.orEmpty(), { item ->
                showAccount(item)
                it.dismiss()
            }, {
                it.dismiss()
                // A new account comes back through RefreshEvent, which reloads the list.
                OKashBankActivity.launch(this)
            })
            it.showDialog()
        }
    }

    private fun apply() {
        val product = prodId ?: return
        if (lastClickTime.isEmpty()) {
            return
        }
        val req = ApplyReq(
            prodId = product,
            amount = lastClickTime,
            category = termsType,
            loanUseCode = purposeKey,
            loanUseName = purposeText,
            couponId = selectedCoupon?.id ?: "",
            loanChannel = payChannelCode ?: "",
            bankAccount = account?.bankAccount,
            bankCode = account?.bankCode,
            pageAuthId = pageSource,
            eventName = "apply",
            reqType = "apply",
            promoteCouponId = "",
            promoteCouponAmount = ""
        )
        // Kept before sending, since the channel, confirm dialog, OTP and confirmation steps all
        // read it later.
        pendingApply = req
        loanViewModel.applyLoan(req, this)
    }

    companion object {
        private const val EXTRA_AUTH_ID = "authId"
        private const val MSG_TRIAL = 3
        private const val TRIAL_DELAY_MILLIS = 500L

        fun start(context: Context, authId: String?) {
            // authId may be null; pageSource is then null in trials and applications.
            context.startActivity(Intent(context, OKashLoopHomeActivity::class.java).putExtra(EXTRA_AUTH_ID, authId))
        }

        /**
         * Static setters through which the handlers reach the purpose fields, which are private.
         */
        fun setPurposeKey(activity: OKashLoopHomeActivity, key: String) {
            activity.purposeKey = key
        }

        fun setPurposeText(activity: OKashLoopHomeActivity, text: String?) {
            activity.purposeText = text ?: ""
        }

        fun resetCouponState(activity: OKashLoopHomeActivity) {
            // Forgets the stored coupon of the current product; selectedCoupon itself is kept.
            activity.couponPairs.remove(activity.productId)
        }

        fun setSelectedCoupon(activity: OKashLoopHomeActivity, coupon: MineCouponsItemRsp?) {
            activity.selectedCoupon = coupon
            // Also stored per product, so couponPairs follows the current selection.
            activity.setCouponPair(activity.productId to coupon)
            activity.findViewById<TextView>(R.id.tv_loan_coupon)?.text = coupon?.name ?: ""
        }

        fun getMessageHandler(activity: OKashLoopHomeActivity): Handler = activity.messageHandler

        fun getProductId(activity: OKashLoopHomeActivity): String? = activity.productId

        fun setAmountText(activity: OKashLoopHomeActivity, amount: String) {
            // Sets the amount without touching the field or the debounce; refreshAmountDisplay
            // shows it.
            activity.lastClickTime = amount
        }

        fun refreshAmountDisplay(activity: OKashLoopHomeActivity) {
            activity.refreshAmountDisplay()
        }

        fun getLastClickTime(activity: OKashLoopHomeActivity): String = activity.lastClickTime
    }
}

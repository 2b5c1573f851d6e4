/*
 * Runs the repayment checkout screen: it reads the order and the amount request from the launching
 * intent, fetches payment methods and amount options through OKashRepaymentModel, and lets the
 * user pick full or part repayment, a coupon and a payment channel. The handlers share one set of
 * mutable fields (mRepaymentAmount, couponAmount, couponId, couponCount), and updateAmountViews
 * redraws the screen from them. For the full-amount option it also saves a copy of those fields,
 * so switching back from part repayment can restore them. Coupon picks arrive by local broadcast,
 * and countdown ticks and repayment success arrive as EventBus events. A marketing response can
 * set up a retention dialog that takes over the first back press.
 */
package team.okash.module.payment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import team.okash.analytics.OKashAnalytics
import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.CardListRsp
import team.okash.bean.LoanList
import team.okash.bean.RepayReq
import team.okash.bean.RepaymentItem
import team.okash.bean.RepaymentOrderWrapper
import team.okash.bean.param.AvailableCouponParam
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.CouponsTypePage
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.dialogs.MarketingDialogViewModel
import team.okash.module.payment.dialog.OKashRepaymentAmountDialog
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity
import team.okash.module.web.OKashWebActivity
import team.okash.utils.createStayDialog
import team.okash.utils.createUrgeToStayDialog
import team.okash.utils.showToast

import unnamed.AmountFormatter
import unnamed.CouponDialogReq
import unnamed.CouponDialogRsp
import unnamed.OKashCommonActivity
import unnamed.OkashSession
import unnamed.ReceiveCouponRequest
import unnamed.ReductionCountDownEvent
import unnamed.ReportCouponDialogRequest
import unnamed.UserPrefs
import unnamed.hide
import unnamed.isLogEnabled
import unnamed.parseDoubleOrDefault
import unnamed.setClickListener
import unnamed.setThrottledClickListener
import unnamed.setVisible
import unnamed.show
import unnamed.AmountSubtractor

class OKashRepaymentOrderActivity : OKashCommonActivity(R.layout.okash_activity_repayment_order) {

    /**
     * Rebuilt on each orderLiveData emission from the latest list of amount items; the part-amount
     * selectors only open it, so it stays null and inert until that first emission.
     */
    private var amountDialog: OKashRepaymentAmountDialog? = null
    /**
     * Stays null unless the checkout marketing response comes back open; onBackPressed shows it at
     * most once.
     */
    private var stayDialog: Dialog? = null
    /**
     * Set when an open checkout marketing response arrives and cleared after the stay dialog is
     * shown once, so a second back press goes to the urge-to-stay path.
     */
    private var checkoutStarted = false
    /**
     * Set only when Glide finishes preloading the banner; a failed or skipped load keeps the stay
     * dialog from ever being shown.
     */
    private var imageLoaded = false
    
    private val repaymentViewModel: OKashRepaymentModel by viewModels()
    private val marketingViewModel: MarketingDialogViewModel by viewModels()
    
    /**
     * An empty string means no coupon is applied; it is passed as-is in RepayReq and in the web
     * checkout query.
     */
    private var couponId: String = ""

    /**
     * Picks which branch updateAmountViews renders and whether it refreshes the full-amount copy.
     */
    private var fullAmountSelected: Boolean = true
    private var savedCouponId = ""

    /**
     * Part of the full-amount copy written by updateAmountViews and read back when the user taps
     * the full-amount option.
     */
    private var fullCouponId = ""

    /**
     * Filled with the channel name when a payment method is tapped, then passed along to the card
     * payment screen.
     */
    private var paymentName = ""

    /**
     * Comes from the intent extra in onCreate; a null or blank-applyId value makes the activity
     * close before any request is sent.
     */
    private var amountReq: AmountAndCouponsReq? = null
    private var repaymentOrderWrapper: RepaymentOrderWrapper? = null

    /**
     * Used when the card list comes back empty. The request carries the gross repayment amount,
     * and a separate argument carries the net amount, repayment minus coupon, as computed by
     * AmountSubtractor; for example 5000 and 300 give a net of 4700.
     */
    private fun openRepaymentCards() {
        OKashRepaymentCardContainerActivity.start(
            this,
            RepayReq(
                UserPrefs.mobile,
                repaymentOrderWrapper?.repaymentOrder?.applyId,
                mRepaymentAmount.parseDoubleOrDefault(0.0),
                null,
                null,
                this@OKashRepaymentOrderActivity.couponId,
                amountReq?.stageNo ?: ""
            ),
            AmountSubtractor.subtract(
                mRepaymentAmount.parseDoubleOrDefault(0.0).toString(),
                couponAmount.parseDoubleOrDefault(0.0).toString()
            )
        )
    }

    /**
     * Builds the retention dialog but does not show it; onBackPressed shows it later. The three
     * lambdas report a stay, quit or close click, and only the first one may claim a coupon.
     */
    private fun createPreStayDialog(
        imgUrl: String?,
        contentCol: String?,
        btnCol: String?,
        quitCol: String?,
        desc: String?,
        pageCode: String,
        ruleId: String,
        couponId: String?
    ) {
        val dialog =
            createStayDialog(this, imgUrl, contentCol, btnCol, quitCol, desc,{
                // A coupon id of null, empty or "0" counts as no coupon, so nothing is claimed and
                // only the click is reported.
                if (!couponId.isNullOrEmpty() && couponId != "0") {
                    marketingViewModel.receiveCoupon(
                        ReceiveCouponRequest(pageCode, ruleId), lifecycle
                    )
                }
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_stay_click")
            },{
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_qiut_click")
                // Calls the superclass back handling directly, so leaving from the dialog does not
                // come back through this activity's onBackPressed.
                super.onBackPressed()
            },{
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_x_click")
            })

        // The server report and the show event fire each time the dialog becomes visible, not when
        // it is created.
        dialog.setOnShowListener {
            marketingViewModel.reportDialog2Server(ReportCouponDialogRequest(pageCode, ruleId))
            OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_show")
        }
        this.stayDialog = dialog
    }


    /**
     * Receives the coupon chosen on the coupon list screen. A missing or null extra clears both
     * couponId and couponAmount, so the full-amount row goes back to showing the number of
     * available coupons.
     */
    private val couponReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val couponsRsp = intent.getSerializableExtra("use_coupons_check_key") as MineCouponsItemRsp?
            this@OKashRepaymentOrderActivity.couponId = couponsRsp?.id ?: ""
            this@OKashRepaymentOrderActivity.couponAmount = couponsRsp?.amount ?: ""
            updateAmountViews()
            if (couponsRsp != null) {
                OKashAnalytics.reportOpayEvent("OK_payment_coupons_list_click")
            }
        }
    }

    private var fullRepaymentAmount: String = ""
    private var fullCouponAmount: String = ""
    private var partCouponCount: Int = 0
    private var fullCouponCount: Int = 0
    private var mRepaymentAmount: String = ""
    private var couponAmount: String = ""
    private var couponCount: Int = 0

    private var savedCouponAmount = ""
    private var partRepaymentAmount: String = ""
    /**
     * Splits a minute count into hours and remaining minutes for the string resource; for example
     * 135 gives 2 hours and 15 minutes.
     */
    private fun formatExpiresTime(countDownMinute: Long): String {
        val hours = countDownMinute / 60L
        val minutes = countDownMinute % 60L
        return getString(R.string.okash_reduction_expires_time, hours, minutes)
    }

    /**
     * A status-change broadcast closes the page, so a stale order is never paid from here.
     */
    override fun onAction(action: String?, intent: Intent?) {
        super.onAction(action, intent)
        when(action) {
            "team.okash.actionstatus_changed" -> finish()
        }
    }

    /**
     * Every amount render depends on this: with no stage marked payable, updateAmountViews draws
     * nothing.
     */
    private fun findPayableStage(): LoanList? {
        return repaymentOrderWrapper?.repaymentDetail?.stageList?.firstOrNull { it.payable }
    }

    private fun initAmountDialog(items: List<RepaymentItem>) {
        val dialog = OKashRepaymentAmountDialog(this)
        dialog.showAmountSheet(items) { amountItem ->
            this.mRepaymentAmount = amountItem.amount
            updateAmountViews()
            amountDialog?.hideSheet()
        }
        this.amountDialog = dialog
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Stores a view only after a successful lookup, so a missing id is looked up again on each
     * call; the safe cast returns null when the view is not of type T.
     */
    private fun <T: View> findCachedView(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as? T
    }
    
    private fun initView(data: AmountAndCouponsReq) {
        // Timer countdown
        val countDownMinute = intent?.getLongExtra("count_down_minute_key", 0) ?: return
        findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time)?.text = formatExpiresTime(countDownMinute)
        findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time)?.text = formatExpiresTime(countDownMinute)
        if (countDownMinute == 0L) {
            findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time)?.hide()
            findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time)?.hide()
        } else {
            findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time)?.show()
            findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time)?.show()
        }


        // Init click listeners
        findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.setClickListener {
            amountDialog?.showSheet()
        }
        findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.setClickListener {
            amountDialog?.showSheet()
        }
        // Opens the coupon list with the current couponId preselected and the current gross
        // amount; the choice comes back through couponReceiver.
        findCachedView<LinearLayout>(R.id.ll_full_amount_coupon)?.setClickListener {
            OKashCouponsContainerActivity.launch(
                this,
                CouponsType.REPAY,
                CouponsTypePage.APPLY,
                null,
                MineCouponsItemRsp(couponId),
                AvailableCouponParam(
                    RepayCouponsReq(
                        data.applyId,
                        "",
                        mRepaymentAmount.parseDoubleOrDefault(0.0),
                        data.repaymentTermsType ?: "",
                        data.stageNo ?: ""
                    )
                )
            )
            OKashAnalytics.reportOpayEvent("OK_payment_coupons_list_show")
        }
        findCachedView<TextView>(R.id.tv_selector_symbol)?.text = "₦"
        // Labels show the stage as "stageNo/total", for example " 2/3". Each payable stage
        // overwrites the labels, so the last payable one in the list is what stays visible.
        val stageList = repaymentOrderWrapper?.repaymentDetail?.stageList
        if (stageList != null) {
            stageList.forEach {
                if (it.payable) {
                    findCachedView<TextView>(R.id.tv_full_amount_and_stage)?.text = getString(R.string.okash_full_amount_and_stage, " ${it.stageNo}/${stageList.size}")
                    findCachedView<TextView>(R.id.tv_part_amount_and_stage)?.text = getString(R.string.okash_part_amount_and_stage, " ${it.stageNo}/${stageList.size}")
                }
            }
        }
        // Restores the full-amount copy that updateAmountViews saved, so a coupon picked for the
        // full amount comes back after switching away and back.
        findCachedView<LinearLayout>(R.id.ll_full_amount)?.setThrottledClickListener(0L) {
            findCachedView<ImageView>(R.id.iv_full_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_checked)
            findCachedView<ImageView>(R.id.iv_part_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_unchecked)
            findCachedView<LinearLayout>(R.id.ll_loan_total_amount)?.show()
            findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.hide()
            findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.hide()
            this.fullAmountSelected = true

            // Restore saved full amount coupon and amounts
            this.couponId = fullCouponId
            this.couponAmount = fullCouponAmount
            this.mRepaymentAmount = fullRepaymentAmount
            this.couponCount = fullCouponCount

            updateAmountViews()
            if (this.couponCount > 0) {
                OKashAnalytics.reportOpayEvent("OK_payment_coupons_show")
            }
        }

        // Restores the part-amount state. If partRepaymentAmount is still empty, updateAmountViews
        // shows the amount selector instead of a figure.
        findCachedView<LinearLayout>(R.id.ll_part_amount)?.setThrottledClickListener(0L) {
            findCachedView<ImageView>(R.id.iv_full_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_unchecked)
            findCachedView<ImageView>(R.id.iv_part_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_checked)
            findCachedView<LinearLayout>(R.id.ll_loan_total_amount)?.hide()
            findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.hide()
            findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.show()
            this.fullAmountSelected = false

            // Restore previous saved coupon and amounts
            this.couponId = savedCouponId
            this.couponAmount = savedCouponAmount
            this.mRepaymentAmount = partRepaymentAmount
            this.couponCount = partCouponCount

            updateAmountViews()

            OKashAnalytics.reportOpayEvent("OK_payment_partamount_click")
            if (this.couponCount > 0) {
                OKashAnalytics.reportOpayEvent("OK_payment_coupons_show")
            }
        }
    }

    /**
     * Only preloads the image into Glide's cache; the stay dialog later loads the same URL.
     * Returning false from both callbacks lets Glide carry on with its default handling.
     */
    private fun loadBannerImage(bgImage: String?) {
        if (!bgImage.isNullOrEmpty()) {
            Glide.with(this).load(bgImage)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageLoaded = true
                        return false
                    }
                }).preload()
        }
    }

    private fun registerCouponReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            couponReceiver, IntentFilter("use_coupons_broadcast_key")
        )
    }

    /**
     * Renders from the shared amount fields. The full branch also saves them as the full-amount
     * copy, and the part branch saves the amount only when it is non-empty, because an empty
     * amount means nothing has been chosen yet.
     */
    private fun updateAmountViews() {
        val stage = findPayableStage() ?: return

        if (fullAmountSelected) {
            // Shows the amount with the remission added back, with the remission listed below as a
            // deduction; for example 5000 plus 200 shows 5200, then -200.
            findCachedView<TextView>(R.id.tv_full_amount_repayment)?.text = AmountFormatter.formatNaira(mRepaymentAmount.parseDoubleOrDefault(0.0) + stage.remissionAmount)
            findCachedView<TextView>(R.id.tv_full_amount_fee_deduction)?.text = "-" + AmountFormatter.formatNaira(stage.remissionAmount)
            findCachedView<LinearLayout>(R.id.ll_full_amount_fee_deduction)?.setVisible(stage.remissionAmount > 0)

            // An empty couponAmount means no coupon is applied, so the row shows how many coupons
            // are available instead of a discount.
            if (couponAmount.isEmpty()) {
                findCachedView<TextView>(R.id.tv_full_amount_coupon)?.text = getString(R.string.okash_coupon_available, "$couponCount")
            } else {
                findCachedView<TextView>(R.id.tv_full_amount_coupon)?.text = "-" + AmountFormatter.formatNairaFromText(couponAmount)
            }
            findCachedView<LinearLayout>(R.id.ll_full_amount_coupon)?.setVisible(couponCount > 0)
            findCachedView<View>(R.id.v_full_amount_padding)?.setVisible(couponCount <= 0)
            // This is an exact double comparison. An empty coupon parses as 0.0, so a stage with
            // zero discountAmount also shows the largest-coupon tip.
            if (couponAmount.parseDoubleOrDefault(0.0) == stage.discountAmount) {
                findCachedView<TextView>(R.id.tv_full_amount_largest_coupon_tip)?.setVisible(true)
            } else {
                findCachedView<TextView>(R.id.tv_full_amount_largest_coupon_tip)?.setVisible(false)
            }

            // Net payable is the gross amount minus the coupon, with empty strings counted as 0.0;
            // for example 5000 minus 300 shows 4700.
            findCachedView<TextView>(R.id.tv_amount)?.text = AmountFormatter.formatAmount(mRepaymentAmount.parseDoubleOrDefault(0.0) - couponAmount.parseDoubleOrDefault(0.0))
            findCachedView<TextView>(R.id.tv_symbol)?.text = "₦"

            // Save full amount data
            fullRepaymentAmount = mRepaymentAmount
            fullCouponAmount = couponAmount
            fullCouponId = couponId
            fullCouponCount = couponCount

        } else {
            if (mRepaymentAmount.isEmpty()) {
                findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.hide()
                findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.show()
            } else {
                findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.show()
                findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.hide()

                findCachedView<TextView>(R.id.tv_part_amount_repayment)?.text = AmountFormatter.formatNairaFromText(mRepaymentAmount)
                findCachedView<LinearLayout>(R.id.ll_part_amount_fee_deduction)?.setVisible(false)

                findCachedView<LinearLayout>(R.id.ll_part_amount_coupon)?.setVisible(stage.discountAmount > 0)

                findCachedView<TextView>(R.id.tv_amount_part_amount)?.text = AmountFormatter.formatAmount(mRepaymentAmount.parseDoubleOrDefault(0.0) - couponAmount.parseDoubleOrDefault(0.0))
                findCachedView<TextView>(R.id.tv_symbol_part_amount)?.text = "₦"

                // Save part amount data
                partRepaymentAmount = mRepaymentAmount
            }
        }
    }

    /**
     * Observers are attached before the request so the response is not missed. The "checkout" code
     * sent here is also the pageCode used later when claiming the coupon and reporting the dialog.
     */
    private fun observeMarketingViewModel() {
        marketingViewModel.failureVisible.observe(this) { showClickableLoader(it) }
        marketingViewModel.failureMessage.observe(this) { showErrorMsg(it) }
        // After the stay dialog's coupon is granted, the method and coupon data are requested
        // again so the new coupon can be taken into account.
        marketingViewModel.couponGranted.observe(this) { submitRepaymentRequest() }
        marketingViewModel.couponDialogs.observe(this) { checkoutRsp -> handleCheckoutResult(checkoutRsp) }
        marketingViewModel.getCouponDialogs(
            CouponDialogReq("checkout")
        )
    }

    private fun handleCheckoutResult(checkoutRsp: CouponDialogRsp) {
        // A closed response leaves checkoutStarted false, so back presses go straight to the
        // urge-to-stay path.
        if (checkoutRsp.isOpen) {
            checkoutStarted = true
            loadBannerImage(checkoutRsp.bgImage)
            createPreStayDialog(
                checkoutRsp.bgImage,
                checkoutRsp.buttonContentColour,
                checkoutRsp.buttonColour,
                checkoutRsp.quitColour,
                checkoutRsp.buttonContent,
                "checkout",
                checkoutRsp.ruleId,
                checkoutRsp.couponId
            )
        }
    }

    private fun submitRepaymentRequest() {
        // Does nothing if amountReq is null.
        repaymentViewModel.refreshPaymentMethodAndCoupons(amountReq ?: return)
    }

    private fun setupViewModel() {
        // Any completion signal from the repayment model closes the page.
        repaymentViewModel.completion.observe(this) {
            finish()
        }

        repaymentViewModel.errorMessage.observe(this) {
            showErrorMsg(it)
        }

        repaymentViewModel.loading.observe(this) {
            showClickableLoader(it)
        }

        // With no saved cards the user goes to the card-adding flow. Otherwise the card payment
        // screen gets the gross amount and the coupon amount as separate values.
        repaymentViewModel.cardList.observe(this) { cardList ->
            if (cardList.isEmpty()) {
                openRepaymentCards()
            } else {
                OKashCardPaymentActivity.start(
                    this, RepayReq(
                        OkashSession.mobile,
                        repaymentOrderWrapper?.repaymentOrder?.applyId,
                        mRepaymentAmount.parseDoubleOrDefault(0.0),
                        null,
                        null,
                        this.couponId,
                        amountReq?.stageNo
                    ), paymentName,
                    couponAmount.parseDoubleOrDefault(0.0),
                    CardListRsp(cardList)
                )
            }
        }

        repaymentViewModel.channels.observe(this) {
            // Returns early when the list view is absent, so no adapter is built for a layout
            // without it.
            if (findCachedView<RecyclerView>(R.id.rv_payment_method) == null) return@observe
            findCachedView<RecyclerView>(R.id.rv_payment_method)?.layoutManager = LinearLayoutManager(this)

            val adapter = OKashPaymentWaysAdapter { type, name, linkUrl ->
                if (mRepaymentAmount.isEmpty()) {
                    showToast(getString(R.string.okash_no_amount_tips))
                } else {
                    paymentName = name
                    when (type) {
                        "1" -> {
                            // The web checkout gets the net total as totalPayment and the gross
                            // figure as displayAmount; for example 5000 and 300 give
                            // totalPayment=4700.0 and displayAmount=5000.
                            OKashWebActivity.start(
                                this,
                                "${linkUrl}?totalPayment=${
                                    (mRepaymentAmount.parseDoubleOrDefault(0.0) - couponAmount.parseDoubleOrDefault(0.0))
                                }&displayAmount=${mRepaymentAmount}&couponId=${couponId}&applyId=${repaymentOrderWrapper?.repaymentOrder?.applyId}&couponAmount=${couponAmount}"
                            )
                            AnalyticsManager.logEvent2("Payment_USSD")
                            OKashAnalytics.reportOpayEvent("OK_payment_USSD_click")
                        }
                        "2" -> {
                            repaymentViewModel.getPayMethodList()
                            AnalyticsManager.logEvent2("Payment_Bank_Card")
                            OKashAnalytics.reportOpayEvent("OK_payment_bankcard_click")
                        }
                        "3" -> {
                            OKashWebActivity.start(
                                this,
                                "${linkUrl}?totalPayment=${
                                    (mRepaymentAmount.parseDoubleOrDefault(0.0) - couponAmount.parseDoubleOrDefault(0.0))
                                }&displayAmount=${mRepaymentAmount}&couponId=${couponId}&applyId=${repaymentOrderWrapper?.repaymentOrder?.applyId}&couponAmount=${couponAmount}"
                            )
                            AnalyticsManager.logEvent2("Payment_Bank_Transfer")
                            OKashAnalytics.reportOpayEvent("OK_payment_banktransfer_click")
                        }
                    }
                }
            }

            adapter.setData(it)
            findCachedView<RecyclerView>(R.id.rv_payment_method)?.adapter = adapter
            
        }

        // The first list item seeds the full-amount option with its coupon, amount and coupon
        // count, then updateAmountViews redraws and saves it as the full-amount copy.
        repaymentViewModel.orderLiveData.observe(this) {
            val firstAvailableCoupon = it.couponList.firstOrNull()
            if (firstAvailableCoupon != null) {
                if (findCachedView<LinearLayout>(R.id.ll_loan_total_amount) == null) return@observe

                findCachedView<ImageView>(R.id.iv_full_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_checked)
                findCachedView<ImageView>(R.id.iv_part_amount_cb)?.setImageResource(R.drawable.okash_ic_repayment_type_unchecked)
                findCachedView<LinearLayout>(R.id.ll_loan_total_amount)?.show()
                findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.hide()
                findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.hide()
                fullAmountSelected = true
                couponId = firstAvailableCoupon.couponId
                couponAmount = firstAvailableCoupon.couponMaxAmount
                mRepaymentAmount = firstAvailableCoupon.amount
                couponCount = firstAvailableCoupon.couponCount

                updateAmountViews()

                if (couponCount > 0) {
                    OKashAnalytics.reportOpayEvent("OK_payment_coupons_show")
                }
            }

            // With at most one amount option there is no real partial choice, so every part-amount
            // control is hidden.
            if (it.couponList.size <= 1) {
                findCachedView<LinearLayout>(R.id.ll_part_amount)?.hide()
                findCachedView<LinearLayout>(R.id.ll_loan_part_amount)?.hide()
                findCachedView<LinearLayout>(R.id.ll_part_amount_selector)?.hide()
            }

            initAmountDialog(it.couponList)
        }

        // Observers are attached above before this fetch so its results are delivered; with a null
        // amountReq nothing is requested.
        repaymentViewModel.getPaymentMethodAndCoupons(amountReq ?: return)
    }

    /**
     * The first back press after an open checkout response with a loaded banner shows the stay
     * dialog. Every other back press goes to the urge-to-stay dialog, or leaves directly if that
     * helper returns no dialog.
     */
    override fun onBackPressed() {
        if (checkoutStarted && imageLoaded) {
            stayDialog?.show()
            checkoutStarted = false
        } else {
            val dialog = createUrgeToStayDialog(
                this,
                "urgeToStayCashierPage",
                getString(R.string.okash_stay_here_quit)) { super.onBackPressed() }

            if (dialog == null) {
                super.onBackPressed()
            } else {
                // The dialog is queued through the shared dialog manager rather than shown
                // immediately, so it takes its turn behind any dialog already queued.
                dialogManager.enqueueDialog(dialog)
            }

        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are read before any view setup, since initView and every request depend on
        // them.
        amountReq = intent.getParcelableExtra("repayment_order_key")

        repaymentOrderWrapper = intent.getSerializableExtra("REPAYMENT_ORDER") as RepaymentOrderWrapper
        if (repaymentOrderWrapper == null || amountReq == null || amountReq?.applyId.isNullOrEmpty()) {
            // Missing input stops the activity. It throws when logging is enabled and quietly
            // finishes otherwise, and the return keeps the rest of setup from running.
            if (isLogEnabled()) {
                throw IllegalStateException("Card list or coupon list should not be empty")
            } else {
                finish()
            }
            return
        }

        initView(amountReq!!)

        // observe data
        setupViewModel()
        observeMarketingViewModel()

        // Registered after setup and unregistered in onDestroy, so coupon picks are handled only
        // while this page exists.
        registerCouponReceiver()

        OKashAnalytics.reportOpayEvent("OK_payment_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(couponReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReductionCountDownEvent) {
        if (findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time) == null) return
        if (findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time) == null) return
        findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time)?.text = formatExpiresTime(event.timeMinute)
        findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time)?.text = formatExpiresTime(event.timeMinute)
        if (event.timeMinute == 0L) {
            findCachedView<TextView>(R.id.tv_full_amount_fee_deduction_time)?.hide()
            findCachedView<TextView>(R.id.tv_part_amount_fee_deduction_time)?.hide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        finish()
    }
}

/*
 * Shows the repayment screen for one loan order and sends the user to the chosen way to pay. It
 * reads the order from the launching intent. It then loads three kinds of data: the repayment
 * detail (which stage to pay and how much), payment channels and coupons, and offers to show when
 * the user tries to leave. The mode is chosen by fullRepayment. It selects between the full stage
 * total with its coupon and an amount the user types. The three getters repayAmount,
 * currentCouponAmount and currentCouponId read the fields of that mode, and the confirm button and
 * the coupon picker use them. Back presses can be held back by one of three retention dialogs.
 * EventBus subscribers take in coupon choices and repayment success.
 */
package team.okash.module.payment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bridenia.cash.credit.okash.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import team.okash.analytics.OKashAnalytics
import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.CardListRsp
import team.okash.bean.LoanList
import team.okash.bean.RepayCodeReq
import team.okash.bean.RepayReq
import team.okash.bean.RepaymentDetailRsp
import team.okash.bean.RepaymentOrder
import team.okash.bean.param.AvailableCouponParam
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.coupons.CouponsType
import team.okash.module.coupons.CouponsTypePage
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.loan.activity.OKashPaidActivity
import team.okash.module.loan.activity.OKashRepayCodeActivity
import team.okash.module.loan.viewmodel.OKashRepaymentViewModel
import team.okash.module.main.OKashServiceType
import team.okash.module.payment.dialog.How2RepayDialog
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity
import team.okash.module.web.OKashWebActivity
import team.okash.utils.createStayDialog
import team.okash.utils.createUrgeToStayDialog
import team.opay.easemoni.api.bean.RetainCouponRsp

import unnamed.AmountFormatter
import unnamed.AmountSubtractor
import unnamed.WebUrls
import unnamed.CouponSelectEvent
import unnamed.DialogHolder
import unnamed.GpsLocationHelper
import unnamed.OKashLayoutActivity
import unnamed.PayFinishEvent
import unnamed.PopupClickReq
import unnamed.PrefsStore
import unnamed.RepaymentDetailReq
import unnamed.RetainCouponReq
import unnamed.RetainPopupRsp
import unnamed.UrgeToStayRsp
import unnamed.OkashSession
import unnamed.UserPrefs
import unnamed.addTextChangedListener
import unnamed.hide
import unnamed.show
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.parseDoubleOrDefault
import unnamed.unboxDoubleOrDefault
import unnamed.unboxIntOrDefault

class OKashRepayActivity : OKashLayoutActivity(R.layout.okash_activity_repay) {

    companion object {
        /**
         * Stores the order under "repayment_order_key", the key the lazy repaymentOrder reads
         * back, so this screen must be opened through this method or with that extra set.
         */
        fun start(activity: Context, repaymentOrder: RepaymentOrder) {
            val intent = Intent(activity, OKashRepayActivity::class.java)
            intent.putExtra("repayment_order_key", repaymentOrder)
            activity.startActivity(intent)
        }
    }

    private val interceptorViewModel by viewModels<OKashOnBackPressedInterceptorViewModel>()
    private val repaymentViewModel by viewModels<OKashRepaymentViewModel>()
    private val repaymentModel by viewModels<OKashRepaymentModel>()

    private val repaymentOrder: RepaymentOrder by lazy {
        intent.getSerializableExtra("repayment_order_key") as RepaymentOrder
    }
    /**
     * Holds the payment channels from repaymentModel.channels. Its selected channel decides both
     * the confirm action and which how-to page opens.
     */
    private val payChannelAdapter = OKashPayChannelAdapter()

    /**
     * Set by the interceptor observers and read only by onBackPressed to pick a retention dialog.
     */
    private var retainCouponRsp: RetainCouponRsp? = null
    private var repayOffer: RetainPopupRsp? = null
    private var payChannelInfo: UrgeToStayRsp? = null
    private var preStayDialog: Dialog? = null
    /**
     * Becomes true only when Glide has preloaded the popup image. Until then onBackPressed will
     * not show the pre-stay dialog.
     */
    private var imageLoaded = false

    /**
     * Total of the payable stage, set in onRepaymentDetailLoaded. It is the ceiling for the typed
     * part amount.
     */
    private var totalAmount = 0.0
    private var inputAmount = 0.0
    private var couponCount = 0
    private var stageNo = ""
    /**
     * Name of the card channel ("2") last confirmed, passed on to the card payment screen when the
     * card list arrives.
     */
    private var channelExtra = ""

    /**
     * Starts true, so the first amount analytics event and the first updateAmountViews call assume
     * full repayment.
     */
    private var fullRepayment = true
    private var couponId = ""
    private var couponAmount = ""
    private var partCouponId = ""
    private var partCouponAmount = ""

    /**
     * For example, with totalAmount 5000 and inputAmount 2000 this is 5000 in full mode and 2000
     * in part mode.
     */
    private val repayAmount: Double
        get() = if (fullRepayment) totalAmount else inputAmount

    private val currentCouponAmount: String
        get() = if (fullRepayment) couponAmount else partCouponAmount

    private val currentCouponId: String
        get() = if (fullRepayment) couponId else partCouponId

    /**
     * Gives the first stage flagged payable, or null when the list is null or no stage is payable.
     */
    private fun findPayableLoan(loans: List<LoanList>?): LoanList? {
        return loans?.firstOrNull { it.payable }
    }

    private fun trackRepayBackPress() {
        // Once "repay" is in this set, onBackPressed skips every retention dialog and
        // observeInterceptorViewModel stops requesting the retain coupon.
        PrefsStore.addToSavedSet("repay")
    }

    private fun showPreStayDialog(materialId: String, campaignId: String, imageUrl: String, acceptButtonTextColor: String?, acceptButtonColor: String?, quitButtonColor: String?, acceptButtonText: String?, type: String, ticket: String) {
        // Builds and keeps the dialog without showing it. onBackPressed shows it later. Quit calls
        // the activity's super.onBackPressed, so leaving from here bypasses the interception in
        // the override. Stay reports a popup click to the interceptor view model.
        preStayDialog = createStayDialog(
            this,
            imageUrl,
            acceptButtonTextColor,
            acceptButtonColor,
            quitButtonColor,
            acceptButtonText,
            stayClick = {
                interceptorViewModel.popupClick(PopupClickReq("repay", materialId, campaignId), lifecycle)
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_stay_click", Pair("materialId", materialId), Pair("campaignId", campaignId))
            },
            quitClick = {
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_qiut_click", Pair("materialId", materialId), Pair("campaignId", campaignId))
                super.onBackPressed()
            },
            xClick = {
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_x_click", Pair("materialId", materialId), Pair("campaignId", campaignId))
            }
        ).apply {
            // Runs on every show, so each display is reported once.
            setOnShowListener {
                OKashAnalytics.reportOpayEvent("OK_repayment_yxretainwin_show", Pair("materialId", materialId), Pair("campaignId", campaignId))
            }
        }
    }

    private fun initViews() {
        OKashAnalytics.reportOpayEvent("OK_repayment_main_amount_click", Pair("repay_type", "full"))
        // Each switch recomputes the amounts and the button state through updateAmountViews before
        // reporting the chosen mode.
        findViewById<RadioGroup>(R.id.radio_group)?.setOnCheckedChangeListener { _, checkedId ->
            fullRepayment = checkedId == R.id.radio_full
            updateAmountViews()
            if (fullRepayment) {
                OKashAnalytics.reportOpayEvent("OK_repayment_main_amount_click", Pair("repay_type", "full"))
            } else {
                OKashAnalytics.reportOpayEvent("OK_repayment_main_amount_click", Pair("repay_type", "part"))
            }
        }
        findViewById<LinearLayout>(R.id.ll_how_2_repay)?.setClickListener {
            // With no channel selected, the how-to dialog opens with type "2".
            val assetsPage = payChannelAdapter.getSelectedChannel()?.type ?: "2"
            dialogManager.enqueueFragment(How2RepayDialog.newInstance(assetsPage))
            return@setClickListener
        }
        findViewById<RecyclerView>(R.id.rcl_repay_way)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcl_repay_way)?.adapter = payChannelAdapter
        findViewById<Button>(R.id.btn_payment_confirm)?.setClickListener {
            // Nothing happens, not even the analytics event, until a channel is selected.
            val channel = payChannelAdapter.getSelectedChannel() ?: return@setClickListener
            when (channel.type) {
                "1" -> {
                    // totalPayment is the amount minus the coupon. For example, a repayAmount of
                    // 5000 and a coupon of "500" send totalPayment=4500.0&displayAmount=5000.0,
                    // since Kotlin prints Doubles with ".0".
                    val params = "?totalPayment=" + ((repayAmount.unboxDoubleOrDefault() - currentCouponAmount.parseDoubleOrDefault())) + "&displayAmount=" + repayAmount + "&couponId=" + currentCouponId + "&applyId=" + repaymentOrder.applyId + "&couponAmount=" + currentCouponAmount
                    OKashWebActivity.start(this, channel.linkUrl + params)
                }

                "2" -> {
                    channelExtra = channel.name
                    // Card flow: the channel name is saved before the request because the cardList
                    // observer reads it when the card list arrives.
                    repaymentModel.getPayMethodList()
                }

                "3" -> {
                    val params = "?totalPayment=" + ((repayAmount.unboxDoubleOrDefault() - currentCouponAmount.parseDoubleOrDefault())) + "&displayAmount=" + repayAmount + "&couponId=" + currentCouponId + "&applyId=" + repaymentOrder.applyId + "&couponAmount=" + currentCouponAmount
                    OKashWebActivity.start(this, channel.linkUrl + params)
                }

                // At an agent: the order's repayment code, with the agents nearest the phone.
                "4" -> GpsLocationHelper.getLastLocation().let {
                    // With no last known location, both coordinates go out as empty strings. The
                    // answer arrives through repaymentModel.repayCode and opens the code screen.
                    repaymentModel.getRepayCode(RepayCodeReq(it?.latitude?.toString().orEmpty(), it?.longitude?.toString().orEmpty(), repaymentOrder.applyId))
                }
            }
            // Reported for any selected channel, including types none of the branches match.
            OKashAnalytics.reportOpayEvent("OK_repayment_main_click")
            return@setClickListener
        }
        findViewById<LinearLayout>(R.id.ll_coupon)?.setClickListener {
            // Opens the coupon list with the current coupon preselected and the current amount for
            // the request. onCouponSelectEvent below writes a selected coupon into the
            // full-repayment fields.
            OKashCouponsContainerActivity.launch(this, CouponsType.REPAY, CouponsTypePage.APPLY, null, MineCouponsItemRsp(id = currentCouponId, amount = currentCouponAmount), AvailableCouponParam(RepayCouponsReq(applyId = repaymentOrder.applyId, channel = "", amount = repayAmount.unboxDoubleOrDefault(), repaymentTermsType = "2", stageNo = stageNo)))
            OKashAnalytics.reportOpayEvent("OK_payment_coupons_list_show")
        }
        findViewById<EditText>(R.id.et_input_repay_amount)?.addTextChangedListener { inputChangedEditor ->
            if (inputChangedEditor == null) return@addTextChangedListener
            try {
                // drop a leading zero from the typed amount
                if (inputChangedEditor.toString().length > 1 && inputChangedEditor.toString().startsWith("0")) {
                    findViewById<EditText>(R.id.et_input_repay_amount).apply {
                        val trimmed = text.toString().substring(1, text.length)
                        setText(trimmed)
                        setSelection(this.text.toString().length)
                    }
                    inputAmount = inputChangedEditor.toString().parseDoubleOrDefault()
                    updateConfirmButton()
                    return@addTextChangedListener
                }
                val inputValue = inputChangedEditor.toString().parseDoubleOrDefault()
                // Clamping: the setText below fires this listener again with the clamped text,
                // which sets inputAmount from that text. The line after it then sets inputAmount
                // to the exact totalAmount. For example, a total of 5000 and a typed 6000 leave
                // inputAmount at 5000.
                if (inputValue > totalAmount) {
                    findViewById<EditText>(R.id.et_input_repay_amount)?.setText(totalAmount.unboxIntOrDefault().toString())
                    findViewById<EditText>(R.id.et_input_repay_amount)?.apply {
                        setSelection(this.text.length)
                    }
                    inputAmount = totalAmount
                } else {
                    inputAmount = inputChangedEditor.toString().parseDoubleOrDefault()
                }
                updateConfirmButton()
            } catch (e: Exception) {
            }
        }
        findViewById<TextView>(R.id.tv_loan_detail)?.setClickListener {
            OKashWebActivity.start(this, WebUrls.loanDetailUrl + "?applyNo=${repaymentOrder.applyId}")
            OKashAnalytics.reportOpayEvent("OK_repayment_main_details_click", "page" to "repay")
        }
        // State 2 draws the amount, symbol and due date in okash_color_ff2e62. Every other state
        // uses okash_color_00b876 for the amount and symbol and okash_color_d9000000 for the due
        // date.
        if (repaymentOrder.state == 2) {
            findViewById<TextView>(R.id.tv_repay_amount)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_ff2e62, null))
            findViewById<TextView>(R.id.tv_repay_amount_symbol)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_ff2e62, null))
            findViewById<TextView>(R.id.tv_repay_due_date_content)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_ff2e62, null))
        } else {
            findViewById<TextView>(R.id.tv_repay_amount)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_00b876, null))
            findViewById<TextView>(R.id.tv_repay_amount_symbol)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_00b876, null))
            findViewById<TextView>(R.id.tv_repay_due_date_content)?.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_d9000000, null))
        }
    }

    /**
     * Only fetches the image into Glide's cache without showing it. Both callbacks return false so
     * Glide goes on with its normal handling. A failed load leaves imageLoaded false, and the
     * pre-stay popup is then never shown.
     */
    private fun loadHeaderImage(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) return
        val glide = Glide.with(this).load(imageUrl)
        glide.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                imageLoaded = true
                return false
            }
        })
        glide.preload()
    }

    /**
     * Full mode shows the total net of the coupon. For example, 5000 with a "500" coupon shows
     * 4500, and the coupon row appears only when couponCount > 0. Part mode shows the gross total,
     * hides every coupon view and shows the part-amount input.
     */
    private fun updateAmountViews() {
        if (fullRepayment) {
            if (couponCount > 0) {
                OKashAnalytics.reportOpayEvent("OK_payment_coupons_show")
                findViewById<LinearLayout>(R.id.ll_coupon)?.show()
                findViewById<TextView>(R.id.tv_coupon_title)?.show()
                findViewById<TextView>(R.id.tv_coupon_amount)?.show()
            } else {
                findViewById<LinearLayout>(R.id.ll_coupon)?.hide()
                findViewById<TextView>(R.id.tv_coupon_title)?.hide()
                findViewById<TextView>(R.id.tv_coupon_amount)?.hide()
            }
            findViewById<TextView>(R.id.tv_repayment_amount_content)?.text = AmountFormatter.formatNaira(totalAmount - currentCouponAmount.parseDoubleOrDefault())
            findViewById<TextView>(R.id.tv_repay_amount)?.text = AmountFormatter.formatAmount(totalAmount - currentCouponAmount.parseDoubleOrDefault())
            findViewById<TextView>(R.id.tv_coupon_amount)?.text = "-${AmountFormatter.formatNaira(currentCouponAmount.parseDoubleOrDefault())}"
            findViewById<LinearLayout>(R.id.ll_part_amount)?.hide()
        } else {
            findViewById<LinearLayout>(R.id.ll_coupon)?.hide()
            findViewById<TextView>(R.id.tv_coupon_amount)?.hide()
            findViewById<TextView>(R.id.tv_repayment_amount_content)?.text = AmountFormatter.formatNaira(totalAmount)
            findViewById<TextView>(R.id.tv_repay_amount)?.text = AmountFormatter.formatAmount(totalAmount)
            findViewById<TextView>(R.id.tv_coupon_amount)?.text = ""
            findViewById<TextView>(R.id.tv_coupon_title)?.hide()
            findViewById<TextView>(R.id.tv_coupon_amount)?.hide()
            findViewById<LinearLayout>(R.id.ll_part_amount)?.show()
        }
        // An empty current coupon shows the count of available coupons instead of a discount. In
        // part mode this reads partCouponAmount.
        if (currentCouponAmount.isEmpty()) {
            findViewById<TextView>(R.id.tv_coupon_content).text = getString(R.string.okash_coupon_available, couponCount.toString())
        } else {
            findViewById<TextView>(R.id.tv_coupon_content).text = "-${AmountFormatter.formatNairaFromText(currentCouponAmount)}"
        }
        // Writing the field fires the amount text listener, which parses the text again and may
        // clamp inputAmount to totalAmount.
        try {
            if (inputAmount.unboxIntOrDefault() > 0) {
                findViewById<EditText>(R.id.et_input_repay_amount)?.setText(inputAmount.unboxIntOrDefault().toString())
                findViewById<EditText>(R.id.et_input_repay_amount)?.setSelection(this.findViewById<EditText>(R.id.et_input_repay_amount).text.length)
            } else {
                findViewById<EditText>(R.id.et_input_repay_amount)?.setText("")
            }
        } catch (e: Exception) {
        }
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        if (fullRepayment) {
            // In full mode repayAmount equals totalAmount, so the net amount after the coupon
            // decides. A 5000 total with a 5000 coupon gives 0 and a disabled button. Both modes
            // also need at least one loaded channel.
            findViewById<Button>(R.id.btn_payment_confirm)?.isEnabled = (repayAmount <= totalAmount) && (totalAmount - currentCouponAmount.parseDoubleOrDefault()) > 0 && payChannelAdapter.dataList.isNotEmpty()
        } else {
            // Part mode needs 0 < typed amount ≤ totalAmount.
            findViewById<Button>(R.id.btn_payment_confirm)?.isEnabled = (repayAmount <= totalAmount) && repayAmount > 0 && payChannelAdapter.dataList.isNotEmpty()
        }
    }

    /**
     * Used when the user has no saved cards. The request carries the gross amount and coupon id,
     * and the second argument is the net amount. For example, "5000.0" minus "500.0" through
     * AmountSubtractor.
     */
    private fun openRepaymentCard() {
        val repayReq = RepayReq(
            UserPrefs.mobile,
            repaymentOrder.applyId,
            repayAmount.unboxDoubleOrDefault(),
            null,
            couponId = currentCouponId,
            stageNo = stageNo
        )
        val amount = AmountSubtractor.subtract(repayAmount.unboxDoubleOrDefault().toString(), currentCouponAmount.parseDoubleOrDefault().toString())
        OKashRepaymentCardContainerActivity.start(this, repayReq, amount)
    }

    private fun observeInterceptorViewModel() {
        // The two view models that load data here drive the same loader and error display.
        interceptorViewModel.failureVisible.observe(this) {
            showClickableLoader(it)
        }
        interceptorViewModel.failureMessage.observe(this) {
            showErrorMsg(it)
        }
        interceptorViewModel.retainCouponLiveData.observe(this) {
            retainCouponRsp = it
        }
        // Each popup answer replaces the stored offer, starts the image preload and rebuilds the
        // dialog. The dialog can only be shown once imageLoaded turns true.
        interceptorViewModel.retainPopupLiveData.observe(this) {
            repayOffer = it
            loadHeaderImage(it.imageUrl)
            showPreStayDialog(
                materialId = it.materialId,
                campaignId = it.campaignId,
                imageUrl = it.imageUrl,
                acceptButtonTextColor = it.acceptButtonTextColor,
                acceptButtonColor = it.acceptButtonColor,
                quitButtonColor = it.quitButtonColor,
                acceptButtonText = it.acceptButtonText,
                type = "loan_offer",
                ticket = it.campaignId
            )
        }
        interceptorViewModel.urgeToStayLiveData.observe(this) {
            payChannelInfo = it
        }
        // Any emission reloads channels and coupons for the full total, whatever the current mode.
        interceptorViewModel.loadingLiveData.observe(this) {
            repaymentModel.refreshPaymentMethodAndCoupons(AmountAndCouponsReq(applyId = repaymentOrder.applyId, amount = totalAmount.toString(), repaymentTermsType = "2", stageNo = stageNo))
        }
        // Requested only while "repay" is not yet recorded, so the retain coupon is never fetched
        // once a retention dialog has been shown.
        if (!PrefsStore.containsInSavedSet("repay")) interceptorViewModel.getRetainCoupon(RetainCouponReq("repay"))
    }

    private fun observeRepaymentModel() {
        // Requested before the observers are attached. LiveData passes the latest value to an
        // observer when it becomes active, so an early result still reaches them.
        repaymentModel.getRepaymentChannel()
        repaymentModel.channels.observe(this) {
            payChannelAdapter.setData(it)
            updateConfirmButton()
        }
        repaymentModel.errorMessage.observe(this) {
            showErrorMsg(it)
        }
        repaymentModel.loading.observe(this) {
            showClickableLoader(it)
        }
        // No cards starts the add-card flow. Otherwise the card payment screen gets the gross
        // request, the channel name saved in channelExtra and the coupon amount as a number.
        repaymentModel.cardList.observe(this) {
            if (it.isEmpty()) {
                openRepaymentCard()
            } else {
                val repayParams = RepayReq(OkashSession.mobile, repaymentOrder.applyId, repayAmount.unboxDoubleOrDefault(), null, couponId = currentCouponId, stageNo = stageNo)
                OKashCardPaymentActivity.start(this, repayParams, channelExtra, currentCouponAmount.parseDoubleOrDefault(), CardListRsp(it))
            }
        }
        repaymentModel.repayCode.observe(this) {
            startActivity(Intent(this, OKashRepayCodeActivity::class.java).putExtra("REPAY_CODE_RSP", it))
        }
        // Only the first coupon in the list is used, and it overwrites the full-repayment coupon
        // fields. With an empty list, couponCount and the views keep their earlier values.
        repaymentModel.orderLiveData.observe(this) {
            findViewById<TextView>(R.id.tv_repay_amount_symbol).show()
            findViewById<TextView>(R.id.tv_repay_amount).show()
            val coupon = it.couponList.firstOrNull()
            if (coupon != null) {
                couponId = coupon.couponId
                couponAmount = coupon.couponMaxAmount
                couponCount = coupon.couponCount
                updateAmountViews()
            }
        }
    }

    /**
     * An empty or missing stage list leaves the screen as it is. A list with no payable stage
     * means nothing is left to pay, so it posts PayFinishEvent and closes.
     */
    private fun onRepaymentDetailLoaded(rsp: RepaymentDetailRsp) {
        val payList = rsp.stageList
        if (payList.isNullOrEmpty()) return
        val payableLoan = findPayableLoan(rsp.stageList)
        if (payableLoan == null) {
            showClickableLoader(false)
            EventBus.getDefault().post(PayFinishEvent())
            finish()
            return
        }
        totalAmount = payableLoan.totalAmount
        stageNo = payableLoan.stageNo
        // Stage position counts from one. For example, the second of three stages shows "2" of
        // "3".
        findViewById<TextView>(R.id.tv_current_stage)?.text = (rsp.stageList.indexOf(payableLoan) + 1).toString()
        findViewById<TextView>(R.id.tv_all_stage)?.text = rsp.stageList.size.toString()
        findViewById<TextView>(R.id.tv_repay_due_date_content)?.text = payableLoan.dueDateFormat
        findViewById<TextView>(R.id.tv_loan_amount_content)?.text = AmountFormatter.formatNaira(payableLoan.loanAmount)
        findViewById<TextView>(R.id.tv_loan_amount_title)?.setVisible(payableLoan.loanAmount > 0)
        findViewById<TextView>(R.id.tv_loan_amount_content)?.setVisible(payableLoan.loanAmount > 0)
        findViewById<TextView>(R.id.tv_origination_fee_content)?.text = AmountFormatter.formatNaira(payableLoan.fee)
        findViewById<TextView>(R.id.tv_origination_fee_title)?.setVisible(payableLoan.fee > 0)
        findViewById<TextView>(R.id.tv_origination_fee_content)?.setVisible(payableLoan.fee > 0)
        findViewById<TextView>(R.id.tv_rollover_fee_content)?.text = AmountFormatter.formatNaira(payableLoan.lateFee)
        findViewById<TextView>(R.id.tv_rollover_fee_title)?.setVisible(payableLoan.lateFee > 0)
        findViewById<TextView>(R.id.tv_rollover_fee_content)?.setVisible(payableLoan.lateFee > 0)
        updateAmountViews()
        // Coupons and channels are requested for the stage total and arrive through orderLiveData
        // and channels. The button state is updated now with the values already loaded.
        repaymentModel.getPaymentMethodAndCoupons(AmountAndCouponsReq(applyId = repaymentOrder.applyId, amount = payableLoan.totalAmount.toString(), repaymentTermsType = "2", stageNo = stageNo))
        updateConfirmButton()
    }

    private fun observeRepaymentOrderDetail() {
        // Requested before the observers are attached. Its result is passed on to
        // onRepaymentDetailLoaded.
        repaymentViewModel.loadRepaymentDetail(RepaymentDetailReq(repaymentOrder.applyId, OkashSession.mobile, OKashServiceType.CASH.id))
        repaymentViewModel.failureMessage.observe(this) {
            showErrorMsg(it)
        }
        repaymentViewModel.failureVisible.observe(this) {
            showClickableLoader(it)
        }
        repaymentViewModel.repaymentDetail.observe(this) {
            onRepaymentDetailLoaded(it)
        }
    }

    /**
     * Shows at most one retention dialog per press, in this order: the retain coupon, then the
     * pre-stay popup once its image is loaded, then the urge-to-stay dialog. Showing the first two
     * marks "repay" at once. The urge-to-stay dialog marks it when it shows. After that, later
     * presses fall through to the normal back. If createUrgeToStayDialog returns null, the screen
     * also leaves normally.
     */
    override fun onBackPressed() {
        if (PrefsStore.containsInSavedSet("repay").not()) {
            val retainData = retainCouponRsp
            if (retainData != null && retainData.showed.not()) {
                OKashRetainCouponDialog.create("repay", retainData).showRetainCoupon(supportFragmentManager) {
                    finish()
                }
                // The showed flags keep one response object from opening the same dialog twice.
                retainData.showed = true
                trackRepayBackPress()
                return
            }
            val repayOffer = repayOffer
            if (repayOffer != null && repayOffer.showed.not() && imageLoaded) {
                preStayDialog?.show()
                repayOffer.showed = true
                trackRepayBackPress()
                return
            }
            if (payChannelInfo != null) {
                val urgeToStayDialog = createUrgeToStayDialog(this, "repay", getString(R.string.okash_stay_here_quit)) {
                    finish()
                }
                if (urgeToStayDialog != null) {
                    dialogManager.enqueueDialog(urgeToStayDialog, object : DialogHolder.DialogListener {
                        override fun onShow(dialog: Dialog) {
                            trackRepayBackPress()
                        }

                        override fun onDismiss(dialog: Dialog) {
                        }
                    })
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * Writes only the full-repayment coupon fields. A null coupon clears them, and the coupon row
     * then shows the available count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponSelectEvent(event: CouponSelectEvent) {
        event.coupon.let {
            couponId = it?.id ?: ""
            couponAmount = it?.amount ?: ""
            updateAmountViews()
        }
    }

    /**
     * Views and listeners are set up first because every observer writes into them. The detail
     * request then supplies totalAmount and stageNo, which the later coupon and channel requests
     * use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowInsets()
        initViews()
        observeRepaymentModel()
        observeRepaymentOrderDetail()
        observeInterceptorViewModel()
        OKashAnalytics.reportOpayEvent("OK_repayment_main_show")
    }

    /**
     * On a successful repayment, shows the paid screen for this order and closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        OKashPaidActivity.startActivity(this, repaymentOrder, event)
        finish()
    }
}

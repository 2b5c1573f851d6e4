/*
 * Renders the loan home screen from data that OKashGetFundsViewModel publishes, and turns user
 * clicks back into view-model calls. onViewCreated calls setupViewModel, which starts a silent
 * risk check and a home refresh, then routes each LiveData emission to an update method: main
 * page, countdown, loop order, bubble tip, banners and education zone. updateMainPage switches on
 * the status string to configure the header, card, next button and repay button, and sends the
 * chosen action type back to the view model. An approval countdown is shared through leftSeconds:
 * updateCountDown records it, onSaveInstanceState persists it to PrefsStore with an
 * elapsed-realtime stamp, and the "approving" branch reads it back. Loan and limit clicks run
 * through requireLocation and then requestPermission before the view model is called, and EventBus
 * events trigger fresh home loads.
 */
package team.okash.module.loan

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.okash_fragment_loop_loan_new.*
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.loan.activity.OKashLoopHomeActivity
import team.okash.module.loan.adapter.OKashEducationZoneAdapter
import team.okash.module.loan.viewmodel.OKashGetFundsViewModel
import team.okash.module.loan.viewmodel.OKashGooglePlayReviewModel
import team.okash.utils.createProcessLoanDialog
import team.okash.utils.createReviewGuideDialog
import unnamed.AmountFormatter
import unnamed.AnalyticsParam
import unnamed.ApplicationHolder as App
import androidx.appcompat.app.AlertDialog
import unnamed.BaseAnalyticsFragment
import unnamed.DialogHolder
import unnamed.BroadcastHelper
import unnamed.R.string as CommonStringIds
import unnamed.ContextUtils
import unnamed.CrashReporter
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.getScreenWidth
import unnamed.getScreenHeight
import unnamed.GpsLocationHelper
import com.bumptech.glide.Glide
import unnamed.ItemClickListener
import unnamed.ItemRenderer
import unnamed.LocationFilter
import unnamed.JumpHelper
import unnamed.PageStateEvent
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PrefsStore
import unnamed.RefreshHomeEvent
import unnamed.ReloadEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.hide
import unnamed.postOnMainThread
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.show
import unnamed.log
import unnamed.R

class OKashGetFundsFragment : BaseAnalyticsFragment() {
    /**
     * Fragment-scoped view model. Every piece of screen data arrives through its LiveData fields,
     * and every loan action goes out through its methods.
     */
    private val viewModel: OKashGetFundsViewModel by viewModels()
    init {
        val v: OKashGooglePlayReviewModel by viewModels()
    }

    private var quotaAmount: String? = null
    /**
     * Copied from each non-null main page in updateMainPage. It is then passed to the offer check,
     * the user-info entry, the limit check and the loop home screen.
     */
    private var authId: String? = null
    /**
     * Cached so that showGPDUnavailableDialog builds the dialog only once and shows the same
     * instance on later calls.
     */
    private var gpsDialog: Dialog? = null
    /**
     * Reset to empty for each main page with a non-empty status, then set by the status branch. An
     * empty value is sent for states with no user action, such as "loaning" and "approving".
     */
    private var actionType: String = ""
    /**
     * Main page data
     */
    private var mainPage: MainPageRsp? = null
    /**
     * The latest loop order from the view model. The loan-amount click uses it to build the
     * process dialog, and a null value makes that click show nothing.
     */
    private var loopLoanItem: LoopLoanItemRsp? = null
    private var educationZoneAdapter: OKashEducationZoneAdapter? = null

    companion object {
        /**
         * Sixty seconds, which is 60000 ms. It is the length of a fresh approval countdown and the
         * upper bound for a resumed one.
         */
        private val countDownMillis = TimeUnit.SECONDS.toMillis(60)
        fun getOneSecondMillis() = TimeUnit.SECONDS.toMillis(1)
        fun newInstance() = OKashGetFundsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.okash_fragment_loop_loan_new, container, false)

    /**
     * The risk check and refresh start before the observers attach. A LiveData observer still
     * receives the current value once it becomes active, so no result is lost. The observers are
     * tied to viewLifecycleOwner, so this must run after the view exists, and they stop when the
     * view is destroyed.
     */
    fun setupViewModel() {
        viewModel.checkRiskControlSilently()
        viewModel.refreshHome()
        viewModel.loading.observe(viewLifecycleOwner) {
            setLoadingState(it)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showErrorMsg(it)
        }
        viewModel.mainPage.observe(viewLifecycleOwner) {
            updateMainPage(it)
        }
        viewModel.countDown.observe(viewLifecycleOwner) {
            updateCountDown(it)
        }
        viewModel.latestLoopOrder.observe(viewLifecycleOwner) {
            updateLoopLoan(it)
        }
        // These three event streams carry no useful payload. Their handlers take a Void? parameter
        // and are always passed null.
        viewModel.loanableEvent.observe(viewLifecycleOwner) {
            openLoopHome(null)
        }
        viewModel.loanLimitExceeded.observe(viewLifecycleOwner) {
            requestLimit(null)
        }
        viewModel.statusChangedEvent.observe(viewLifecycleOwner) {
            trackStatusChanged(null)
        }
        viewModel.auditHint.observe(viewLifecycleOwner) {
            updateBubbleTip(it)
        }
        viewModel.homeBanners.observe(viewLifecycleOwner) {
            updateBanner(it)
        }
        viewModel.educationZone.observe(viewLifecycleOwner) {
            updateEducationZone(it)
        }
    }


    /**
     * Runs on every main-page emission. A null page is ignored. A null btn_next means the
     * synthetic view lookup found no view, so no UI is touched.
     */
    private fun updateMainPage(mainPage: MainPageRsp?) {
        if (mainPage == null) {
            return
        }
        if (btn_next == null) {
            return
        }
        this.mainPage = mainPage
        authId = mainPage.authId

        // With a null or empty status, none of the UI below changes. actionType is not reset in
        // that case, so the view model receives the previous action type again.
        if (!mainPage.status.isNullOrEmpty()) {
            // Baseline for every status: default header, visible card, limit titles, hidden
            // optional rows and a green enabled button. Each branch below starts from this state,
            // so visibility left over from an earlier status is cleared.
            view_header_bg.setBackgroundResource(R.drawable.okash_bg_loop_loan_header_and_card)
            ll_card?.show()
            tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_your_loan_limit)
            tv_quota?.text =
                AmountFormatter.formatNairaFromText(mainPage.amount.orEmpty())
            tv_outstanding_amount.setTextColor(App.application.resources.getColor(R.color.okash_color_087836))

            tv_outstanding_amount?.text = AmountFormatter.formatNairaFromText(mainPage.usedQuota.orEmpty())
            ll_image_list.hide()
            ll_money.hide()
            tv_outstanding_title.text = App.application.resources.getString(R.string.okash_text_outstanding_limit)
            ll_loan_amount.hide()
            // Tapping the loan row opens the process dialog for the current loop order, centred
            // and 86% of the screen wide. For example, a 1080 px screen gives 1080 * 0.86 = 928.8,
            // truncated to 928 px. The click event is reported even when there is no loop order.
            ll_loan_amount.setClickListener {
                loopLoanItem?.let { loanItem ->
                    val fragmentActivity = activity ?: return@setClickListener
                    showDialog(createProcessLoanDialog(fragmentActivity, loanItem), object : DialogHolder.DialogListener {
                        override fun onShow(dialog: Dialog) {
                            val window = dialog.window
                            if (window != null) {
                                window.setGravity(Gravity.CENTER)
                                window.setLayout(
                                    (getScreenWidth(window.context) * 0.86).toInt(),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                            OKashAnalytics.reportEvent("OK_main_loan_process_show")
                        }

                        override fun onDismiss(dialog: Dialog) {
                        }
                    })
                }
                OKashAnalytics.reportEvent("OK_main_loan_process_click")
            }


            // Shows the amount currently being loaned. updateLoopLoan may replace it with the loop
            // order amount when the status is "authed".
            tv_loan_amount_text?.text = String.format(
                App.application.getString(R.string.okash_loan_amount_format_text),
                AmountFormatter.formatNairaFromText(mainPage.loaningAmount.orEmpty())
            )

            // Default button and tip state. Branches that need the repay button or a tip show them
            // again, mostly through handleLoanedRepayment.
            btn_next.setBackgroundResource(R.drawable.okash_button_funds_background)
            btn_next.setTextColor(App.application.resources.getColor(R.color.white))
            btn_next.isEnabled = true
            btn_repay?.hide()
            ll_card_bottom_tip?.hide()
            ll_overdue_card_bottom_tip?.hide()
            quotaAmount = mainPage.amount
            actionType = ""
            // A status not listed below keeps the baseline UI and leaves actionType empty.
            when (mainPage.status) {
                "authed" -> {
                    actionType = "Get Funds"
                    tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_available_limit)

                    ll_money.show()
                    btn_next?.show()
                    btn_next.text = App.application.resources.getString(R.string.okash_text_get_fund)

                    // A tap checks location first, then permissions, and only then asks the view
                    // model for a loan offer. The analytics event fires on every tap, even when
                    // location or permission stops the chain.
                    btn_next?.setClickListener {
                        requireLocation {
                            requestPermission {
                                viewModel.checkLoanOffer(AnalyticsParam(null, authId, "get_fund", "manual"))
                            }
                        }
                        OKashAnalytics.reportEvent("OK_main_show_success_getfund")
                    }

                    //check repay btn status
                    handleLoanedRepayment(mainPage)
                    OKashAnalytics.reportEvent("OK_main_show_success")

                }
                "loaning" -> {
                    tv_quota_top_title.text =
                        App.application.resources.getString(R.string.okash_text_available_limit)

                    ll_money.show()
                    ll_loan_amount.show()
                    // The button is disabled here rather than given a new listener, so a listener
                    // set by an earlier status cannot fire while funds are processing.
                    btn_next.isEnabled = false
                    btn_next?.show()
                    btn_next.text = App.application.resources.getString(R.string.okash_text_funds_processing)

                    handleLoanedRepayment(mainPage)
                    OKashAnalytics.reportEvent("OK_main_show_funding")
                }
                "approving" -> {
                    ll_image_list.show()
                    tv_quota?.text = App.application.resources.getString(R.string.okash_text_in_process)

                    btn_next.isEnabled = false
                    btn_next?.show()
                    btn_next.text = App.application.resources.getString(R.string.okash_text_get_limit)

                    tv_card_bottom_icon.setImageResource(R.drawable.okash_svg_warn_orange)
                    tv_card_bottom_tip?.setTextColor(App.application.resources.getColor(R.color.okash_color_ff9100))
                    tv_card_bottom_tip?.text =
                        App.application.resources.getString(R.string.okash_text_request_is_process)

                    // resume the countdown saved in onSaveInstanceState
                    val savedCountDown = PrefsStore.getLong2("funds_count_down_num_key", 0L)
                    val savedTime = PrefsStore.getLong2("funds_count_down_time_key", 0L)
                    if (savedTime > 0) {
                        val leftTime = savedCountDown + savedTime - SystemClock.elapsedRealtime()
                        if (leftTime > 0) {
                            viewModel.startCountDown(viewLifecycleOwner, leftTime.coerceAtMost(countDownMillis))
                        } else {
                            ll_card_bottom_tip.show()
                        }
                    } else {
                        // No saved stamp exists, so the full 60-second countdown starts.
                        viewModel.startCountDown(viewLifecycleOwner, countDownMillis)
                    }

                    // Keeps fetching the main page while the request is under review, so a status
                    // change re-enters updateMainPage. The polling is tied to the fragment
                    // lifecycle.
                    viewModel.pollMainPageWithDefault(lifecycle)

                    handleLoanedRepayment(mainPage)
                    OKashAnalytics.reportEvent("OK_main_show_loading")
                }
                "overdue" -> {
                    // The overdue layout reuses the same widgets in red. The top amount shows the
                    // overdue amount and the outstanding row shows the due date. The button posts
                    // a refresh event through the view model instead of starting the loan flow.
                    view_header_bg.setBackgroundResource(R.drawable.okash_bg_loop_loan_header_and_card_red)
                    tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_overdue_for)

                    ll_money.show()
                    tv_outstanding_title?.setTextColor(App.application.resources.getColor(R.color.okash_color_8e3939))
                    tv_outstanding_title.text = App.application.resources.getString(R.string.okash_text_due_on)
                    tv_outstanding_amount.setTextColor(App.application.resources.getColor(R.color.okash_color_8e3939))
                    tv_outstanding_amount.text = mainPage.overDueDate
                    tv_quota.text = AmountFormatter.formatNairaFromText(mainPage.overDueAmount.orEmpty())
                    btn_next.setBackgroundResource(R.drawable.okash_button_background_red)
                    btn_next.setTextColor(App.application.resources.getColor(R.color.white))
                    actionType = "Repayment"
                    btn_next.text = App.application.resources.getString(R.string.okash_repay_to_clear_debt)

                    btn_next?.show()
                    btn_next.isEnabled = true
                    btn_next?.setClickListener {
                        viewModel.postRefreshEvent()
                        OKashAnalytics.reportEvent("OK_offer_repayment_show")
                    }

                    ll_card_bottom_tip?.hide()
                    ll_overdue_card_bottom_tip.show()

                    OKashAnalytics.reportEvent(
                        "OK_main_show_overdue",
                        Pair("overdue_days", mainPage.overDueDays.toString()),
                        Pair("overdue_amount", mainPage.overDueAmount.orEmpty())
                    )
                }
                "refused" -> {
                    // While remainDays is positive, the limit is shown as unavailable, the button
                    // is disabled and the card tip states the number of days. Otherwise the
                    // credit-limit layout is shown with the "Get Limit" action.
                    if (mainPage.remainDays > 0) {
                        ll_image_list.show()
                        tv_quota?.text = App.application.resources.getString(R.string.okash_text_unavailable)
                        btn_next.isEnabled = false
                        btn_next.text = String.format(
                            App.application.getString(R.string.okash_text_get_limit_days),
                            mainPage.remainDays
                        )
                        ll_card_bottom_tip?.show()
                        tv_card_bottom_icon.setImageResource(R.drawable.okash_svg_warn_red)
                        tv_card_bottom_tip?.setTextColor(App.application.resources.getColor(R.color.okash_color_fc5959))
                        tv_card_bottom_tip?.text = String.format(
                            App.application.resources.getString(R.string.okash_funds_refused_card_bottom_tip),
                            mainPage.remainDays
                        )

                    } else {
                        ll_money.show()
                        tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_credit_limit)

                        actionType = "Get Limit"
                    }

                    btn_next.text = App.application.resources.getString(R.string.okash_text_get_limit)

                    btn_next?.setClickListener {
                        requireLocation {
                            requestPermission {
                                // If the fragment has lost its activity by the time permission is
                                // granted, the lambda returns and the user-info entry is skipped.
                                viewModel.checkUserInfoEntry2(activity ?: return@requestPermission, authId)
                            }
                        }
                    }
                    //check repay btn status
                    handleLoanedRepayment(mainPage)
                    OKashAnalytics.reportEvent("OK_main_show_failed")

                }
                "exhausted" -> {
                    // The next button is hidden, so a repay button, shown only when hasLoaned is
                    // true, is the only action on this screen.
                    ll_money.show()
                    tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_available_limit)

                    if (mainPage.hasLoaned == true) {
                        actionType = "Repayment"
                        //check repay btn status
                        handleLoanedRepayment(mainPage)
                    }
                    btn_next.hide()
                    OKashAnalytics.reportEvent("OK_main_show_exhausted")
                }
                "not_auth" -> {
                    ll_image_list.show()
                    btn_next?.show()

                    tv_quota_top_title.text = App.application.resources.getString(R.string.okash_text_credit_limit)

                    actionType = "Get Limit"
                    btn_next.text = App.application.resources.getString(R.string.okash_text_get_limit)

                    btn_next?.setClickListener {
                        requireLocation {
                            requestPermission {
                                viewModel.checkUserInfoEntry2(activity ?: return@requestPermission, authId)
                            }
                        }
                        OKashAnalytics.reportEvent("OK_main_show_getlimit")
                    }
                    //check repay btn status
                    handleLoanedRepayment(mainPage)
                    OKashAnalytics.reportEvent("OK_main_show")
                }
            }
        }
        // Always called, including after an empty status. In that case the stale actionType from
        // the previous page is sent.
        viewModel.updateActionType(actionType)
    }

    /**
     * Only acts while the last page is "approving". leftSec counts seconds and is kept in
     * leftSeconds for onSaveInstanceState. A value of 12 puts the formatted wait text on the
     * button, and 0 or less restores the "get limit" text and shows the card tip.
     */
    private fun updateCountDown(leftSec: Long) {
        if (mainPage?.status == "approving") {
            leftSeconds = leftSec
            if (leftSec <= 0) {
                ll_card_bottom_tip.show()
                btn_next.text = App.application.resources.getString(R.string.okash_text_get_limit)
            } else {
                btn_next.text = App.application.resources.getString(R.string.okash_get_limit_after, leftSec)
            }
        }
    }

    /**
     * Only acts when hasLoaned is true. Otherwise the repay button stays hidden from the baseline
     * in updateMainPage. In "exhausted" it uses the filled green style, because it replaces the
     * hidden next button; in other states it is outlined. Its tip combines the latest repay amount
     * with the latest due date, and a tap posts a refresh event.
     */
    fun handleLoanedRepayment(mainPage: MainPageRsp) {
        if (mainPage.hasLoaned ==true) {
            if (mainPage.status == "exhausted") {
                btn_repay.setBackgroundResource(R.drawable.okash_button_funds_background)
                tv_repay_top_title.setTextColor(App.application.resources.getColor(R.color.white))
                tv_repay_tip.setTextColor(App.application.resources.getColor(R.color.white))
            } else {
                btn_repay.setBackgroundResource(R.drawable.okash_bg_corner_24_theme_stroke_white_solid_transpant)
                tv_repay_top_title.setTextColor(App.application.resources.getColor(R.color.okash_28ba64))
                tv_repay_tip.setTextColor(App.application.resources.getColor(R.color.okash_28ba64))
            }
            btn_repay?.show()
            tv_repay_tip.text = String.format(
                App.application.getString(R.string.okash_loan_amount_and_due_on_format_text),
                AmountFormatter.formatNairaFromText(mainPage.latestRepayAmount.orEmpty()),
                mainPage.latestDueDate
            )
            btn_repay?.setClickListener {
                viewModel.postRefreshEvent()
                OKashAnalytics.reportEvent("OK_main_show_success_repayment")
                OKashAnalytics.reportEvent("OK_offer_repayment_show")
            }
        }

    }

    /**
     * Last countdown value in seconds. Zero means nothing is saved when the state is stored.
     */
    private var leftSeconds = 0L

    /**
     * Stores the loop order for the loan-row dialog. At tranStatus 1 the review guide dialog shows
     * once per user id plus applyNo, tracked by a pref flag written after showing. If there is no
     * activity, the method returns before writing the flag, so the next emission tries again, and
     * the tranStatus 2 check below is skipped too.
     */
    private fun updateLoopLoan(loanItem: LoopLoanItemRsp?) {
        this.loopLoanItem = loanItem
        if (loanItem != null && loanItem.tranStatus == 1) {
            if (!PrefsStore.getBoolean2("remind_dialog_show_" + PrefsStore.loadUserId() + loanItem.applyNo, false)) {
                // 显示弹窗
                val fragmentActivity = activity ?: return
                showDialog(createReviewGuideDialog(fragmentActivity))
                PrefsStore.putBoolean2("remind_dialog_show_" + PrefsStore.loadUserId() + loanItem.applyNo, true)
            }
        }
        //def show the loan amt, only display when status == authed
        if (loanItem != null && loanItem.tranStatus == 2 && mainPage?.status == "authed") {
            ll_loan_amount.show()
            tv_loan_amount_text?.text = String.format(
                App.application.getString(R.string.okash_loan_amount_format_text),
                AmountFormatter.formatNairaFromText(loanItem.amount)
            )
        }
    }

    private fun openLoopHome(v: Void?) {
        // Does nothing when the fragment is detached. Otherwise it opens the loop home screen with
        // the current authId.
        OKashLoopHomeActivity.start(context ?: return, authId)
    }

    private fun requestLimit(v: Void?) {
        viewModel.checkLimitOffer(AnalyticsParam(null, authId, "get_limit", "auto"))
    }

    private fun trackStatusChanged(v: Void?) {
        // Tells other components through a broadcast that the action status changed.
        BroadcastHelper.sendActionType("team.okash.actionstatus_changed")
    }

    private fun dismissDialog(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Depends on button visibility set by updateMainPage. If this tip arrives before any main
     * page, mainPage is null and the else branch is used.
     */
    private fun updateBubbleTip(rsp: FunItemRsp?) {
        if (rsp == null) {
            return
        }
        // in exhausted status the tip goes to the visible repayment button
        if (mainPage?.hasLoaned == true && mainPage?.status == "exhausted" && btn_repay.isVisible && !TextUtils.isEmpty(rsp.bubbleMsg)) {
            get_funds_coupon_tip?.hide()
            get_repayment_coupon_tip?.show()
            get_repayment_coupon_tip?.text = rsp.bubbleMsg
        } else {
            get_repayment_coupon_tip?.hide()
            get_funds_coupon_tip?.apply {
                if (btn_next.isVisible && !TextUtils.isEmpty(rsp.bubbleMsg)) {
                    show()
                    text = rsp.bubbleMsg
                } else {
                    hide()
                }
            }
        }
        // 气泡上报
        if (!TextUtils.isEmpty(rsp.bubbleMsg)) {
            // Only one impression event is sent. couponUsed takes precedence over auditImprove,
            // and the plain-text event is the fallback.
            when {
                rsp.couponUsed -> OKashAnalytics.reportEvent("OK_loan_foam_coupon_show")
                rsp.auditImprove -> OKashAnalytics.reportEvent("OK_loan_foam_limitwin_show")
                else -> OKashAnalytics.reportEvent("OK_loan_foam_txt_show")
            }
        }
    }

    private fun updateBanner(list: List<FunItem>?) {
        if (banner_view == null) return
        // The click listener is installed before the list check, so it is replaced on every
        // emission. It only opens items that have a non-empty skipUrl and a non-null actionType
        // while an activity exists. The banner click event is sent only after a jump is opened.
        banner_view.setOnPageClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, index: Int) {
                if (list!![index].skipUrl?.isEmpty() != false)
                    return
                JumpHelper.openJump(activity ?: return,
                        list[index].actionType ?: return,
                        list[index].skipUrl
                                ?: return)
                OKashAnalytics.reportEvent("OK_main_banner_click",
                        Pair("campaignId", list[index].resourceUniqueId.orEmpty()),
                        Pair("materialId", list[index].resourceSpecificId.orEmpty()))
            }
        })

        if (list.isNullOrEmpty()) {
            banner_view?.hide()
            return
        }
        // One impression event covers the whole list, with ids joined by commas. For example, two
        // items with campaign ids a and b report "a,b". A null id becomes an empty entry.
        OKashAnalytics.reportEvent(
            "OK_main_banner_show",
            Pair("campaignId", list.joinToString(",") { it.resourceUniqueId.orEmpty() }),
            Pair("materialId", list.joinToString(",") { it.resourceSpecificId.orEmpty() })
        )
        banner_view?.show()
        banner_view?.setData(activity ?: return, list, object : ItemRenderer<FunItem> {
            override fun onItemRemoved(index: Int) {
            }

            override fun createView(position: Int): View {
                // Inflated without a parent; the banner view attaches the returned view itself.
                return layoutInflater.inflate(R.layout.okash_layout_banner_itemview, null)
            }

            override fun bindView(index: Int, itemView: View, item: FunItem) {
                // Image loading is skipped when the fragment has no context.
                val context = this@OKashGetFundsFragment.context ?: return
                Glide.with(context)
                    .load(item.iconUrl)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.iv_banner))
            }

        })
        // Looping is enabled only when there are at least two banners, so a single banner stays
        // still.
        banner_view?.setCanLoop(list.size > 1)
        banner_view.startLoop()
    }

    private fun updateEducationZone(list: List<EducationZoneItemEntity>?) {
        // A null or empty list leaves the previous grid unchanged.
        if (list.isNullOrEmpty()) return
        rv_education_zone_list.layoutManager = GridLayoutManager(context, 2)
        rv_education_zone_list?.apply {
            // This method can run on every emission, so the decoration is added only when none
            // exists yet. Otherwise the spacing would stack with each update.
            if (itemDecorationCount == 0) {
                addItemDecoration(object : RecyclerView.ItemDecoration() {

                    private val itemSpacing = resources.getDimensionPixelOffset(R.dimen.okash_dimen_16)
                    override fun getItemOffsets(
                        outRect: android.graphics.Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        // Two columns: even positions are the left column and odd positions the
                        // right. Each cell gets half the spacing dimension on its inner side, so
                        // the gap between columns equals the whole dimension. The top and bottom
                        // margins come from the 8 dimension.
                        when (position % 2) {
                            0 -> {
                                outRect.right = itemSpacing / 2
                                outRect.left = 0
                                outRect.top = resources.getDimension(R.dimen.okash_dimen_8).toInt()
                                outRect.bottom = resources.getDimension(R.dimen.okash_dimen_8).toInt()
                            }
                            1 -> {
                                outRect.right = 0
                                outRect.left = itemSpacing / 2
                                outRect.top = resources.getDimension(R.dimen.okash_dimen_8).toInt()
                                outRect.bottom = resources.getDimension(R.dimen.okash_dimen_8).toInt()
                            }
                        }
                    }
                })
            }
        }
        // A new adapter is built on every emission. A tap opens the item only when an activity
        // exists and both redirectType and redirectLink are non-empty.
        educationZoneAdapter = OKashEducationZoneAdapter {
            if (it !=null) {
                if(activity == null || TextUtils.isEmpty(it.redirectType) || TextUtils.isEmpty(
                        it.redirectLink
                    )) return@OKashEducationZoneAdapter
                JumpHelper.openJump(activity!!,
                    it.redirectType!!,
                    it.redirectLink!!)
            }

        }
        rv_education_zone_list.adapter = educationZoneAdapter
        educationZoneAdapter?.setData(list)
    }

    /**
     * Runs callback at once if the last GPS fix passes LocationFilter. Otherwise, with GPS off, it
     * shows the GPS dialog and drops the callback. With GPS on but no valid fix, it still runs the
     * callback. Without an activity, nothing happens.
     */
    fun requireLocation(callback: () -> Unit) {
        if (LocationFilter.isValid(GpsLocationHelper.getLastLocation())) {
            callback()
        } else {
            val context = activity ?: return
            if (!GpsLocationHelper.isGpsLocationOpen(context)) {
                OKashAnalytics.reportEventOnce("home_gps_unavailable")
                showGPDUnavailableDialog()
            } else {
                callback()
                OKashAnalytics.reportEventOnce("home_gps_available")
            }
        }
    }

    /**
     * Built once and then reused through gpsDialog. The dialog cannot be cancelled by back or by
     * touching outside, so it closes only through its own buttons.
     */
    fun showGPDUnavailableDialog() {
        if (gpsDialog == null) {
            val inflate = layoutInflater.inflate(R.layout.okash_layout_gps_unavailable, null)
            val builder = AlertDialog.Builder(activity ?: return)
                    .setTitle(null)
                    .setMessage(null)
                    .setPositiveButton(null, null)
                    .setNegativeButton(null, null)
                    .setCancelable(true)
                    .setView(inflate)
            val dialog = builder.create()
            // set ok btn
            val btnOk = inflate.findViewById<Button>(R.id.btn_confirm)
            // The dialog is dismissed first. The GPS settings screen opens 300 ms later, unless
            // the host activity is finishing or destroyed by then. The try block only covers
            // scheduling that call, not the delayed code itself.
            btnOk.setClickListener {
                dialog.dismiss()
                try {
                    postOnMainThread(300L) {
                        val hostContext = ContextUtils.unwrap(context)
                        if (hostContext is Activity) {
                            if (hostContext.isFinishing || hostContext.isDestroyed) {
                                return@postOnMainThread
                            }
                        }
                        GpsLocationHelper.toOpenGps(activity ?: return@postOnMainThread)
                    }
                } catch (e: Exception) {
                    e.log()
                    e.log()
                    CrashReporter.getInstance().recordException(e)
                }
            }

            // The refresh button is hidden. If it is shown, it only dismisses the dialog.
            val refresh = inflate.findViewById<Button>(R.id.btn_refresh)
            refresh.setVisible(false)
            refresh.setClickListener {
                dialog.dismiss()
            }

            val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
            ivClose.setOnClickListener { dismissDialog(dialog, it) }

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            gpsDialog = dialog
        }
        gpsDialog?.show()
    }

    fun requestPermission(
        descTextRes: Int = CommonStringIds.common_permission_description,
        reTextRes: Int = CommonStringIds.common_permission_reapply_description,
        callback: () -> Unit
    ) {
        // Requests the basic permission set, passing the re-apply text resource. Only success is
        // handled: location updates stop and then the callback runs.
        PermissionManager.getInstance().request(
                activity,
                Permissions.basicPermissions,
                object : PermissionCallback {
                    @SuppressLint("MissingPermission")
                    override fun onSuccess() {
                        GpsLocationHelper.stopLocationUpdates()
                        callback()
                    }
                },
                reTextRes)
    }

    /**
     * Persists the countdown only while approving with time left. For example, leftSeconds 30
     * stores 30000 ms with the current elapsedRealtime stamp, which the "approving" branch in
     * updateMainPage uses to compute the time left.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mainPage?.status == "approving" && leftSeconds > 0) {
            PrefsStore.putLong2("funds_count_down_num_key", leftSeconds * 1000)
            PrefsStore.putLong2("funds_count_down_time_key", SystemClock.elapsedRealtime())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because setupViewModel observes with viewLifecycleOwner, which only exists
        // once the view has been created.
        setupViewModel()
    }

    /**
     * ReloadEvent, RepaySuccessEvent and RefreshHomeEvent each trigger a fresh home load on the
     * main thread. The resulting main page then re-runs updateMainPage through the observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadEvent) {
        viewModel.refreshHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        viewModel.refreshHome()
    }

    // 首页刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshHomeEvent) {
        viewModel.refreshHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PageStateEvent) {
    }
}

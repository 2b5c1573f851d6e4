/*
 * Builds the account tab: menu rows that open account pages, a pull-to-refresh profile view,
 * invite entry points, config-driven web menu rows and the flow that links a bank account through
 * Mono. Profile data arrives from two view models: the activity-scoped home model and this
 * fragment's account model. Each one decides which profile, card and bank rows are visible and
 * stores the profile used for navigation. The Mono flow runs in order through homeViewModel:
 * confirm dialog, launchMonoConnect returns a code, monoAuth, then polling with getMonoAuthInfo
 * behind a countdown dialog, and finally a success or failure dialog. A local broadcast receiver
 * is registered in onAttach and removed in onDestroy, and that receiver reloads the profile.
 */
package team.okash.module.account

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.common.launch.BusinessService

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.analytics.OKashEventReportUtil
import team.okash.android.widget.OKashScrollView
import team.okash.base.OKashInviteEntryViewModel
import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage
import team.okash.module.home.OKashHomeViewModel
import team.okash.module.main.viewmodle.OKashMainViewModel
import team.okash.module.profile.OKashProfileNavigationActivity
import team.okash.module.web.OKashWebActivity
import team.okash.utils.createMonoConfirmDialog
import team.okash.utils.createRaiseCountDownDialog
import team.okash.utils.createRaiseFailedDialog
import team.okash.utils.createRaiseSuccessDialog
import team.okash.utils.createRaiseTimeOutDialog
import team.okash.utils.showToast

import unnamed.AccountRefreshDoneEvent
import unnamed.AccountRefreshEvent
import unnamed.ApplicationHolder
import unnamed.AuthInfo
import unnamed.BaseAnalyticsFragment
import unnamed.ConfigCache
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.getScreenWidth
import unnamed.getScreenHeight
import unnamed.ItemMenuView
import unnamed.BusinessLauncher
import unnamed.BroadcastHelper
import unnamed.UpQuotaReq
import unnamed.MonoAuthInfoRequest
import unnamed.MonoAuthRequest
import unnamed.MonoAuthRsp
import unnamed.MonoBannerReq
import unnamed.MonoBannerRsp
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.RefreshEvent
import unnamed.formatMonoAccount
import unnamed.hide
import unnamed.launchMonoConnect
import unnamed.logTagged
import unnamed.postOnMainThread
import unnamed.setClickAction
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.show

/**
 * Account tab fragment. Its five dialog fields each hold at most one live dialog of a kind.
 * Creating a new dialog of that kind first dismisses the old one, and onDestroy dismisses whatever
 * is still open.
 */
class OKashAccountFragment : BaseAnalyticsFragment() {

    /**
     * Fragment-scoped, so it lives as long as this fragment. It supplies the pull-to-refresh
     * profile, the finish event and error messages.
     */
    private val accountViewModel by viewModels<OKashAccountViewModel>()
    /**
     * Activity-scoped instance, shared with the host activity and its other fragments. Only its
     * profileLiveData is read here.
     */
    private val activityHomeViewModel by activityViewModels<OKashHomeViewModel>()
    /**
     * A separate, fragment-scoped instance of the same class as activityHomeViewModel. All Mono
     * banner, auth, polling and quota calls go through this instance, not the shared one.
     */
    private val homeViewModel by viewModels<OKashHomeViewModel>()
    private val inviteEntryViewModel by viewModels<OKashInviteEntryViewModel>()
    private val mainViewModel by activityViewModels<OKashMainViewModel>()

    private var pullRefresh = false //是否为下拉刷新
    /**
     * Latest profile written by applyProfileMenu or onProfileLoaded, whichever emitted last. It is
     * passed to the profile navigation screen on INFO1 and stays null until the first profile
     * arrives.
     */
    private var accountProfile: OKashAccountProfile? = null
    /**
     * Confirm dialog shown by the Mono menu row. It is dismissed before a new one is built, so
     * repeated taps leave only one on screen.
     */
    private var bankDialog: Dialog? = null
    /**
     * Countdown dialog shown while the Mono auth result is polled. handleMonoResult closes it on
     * any result, and its own callbacks stop polling.
     */
    private var countDialog: Dialog? = null
    private var successDialog: Dialog? = null
    private var failedDialog: Dialog? = null
    /**
     * Time-out dialog opened from the countdown dialog's first callback.
     */
    private var auDialog : Dialog? = null

    /**
     * Runs for the action "team.okash.actionuser_info_changed_action" on the app-wide
     * LocalBroadcastManager. It asks for a fresh profile, which reaches the screen through the
     * profileData observer.
     */
    private val authReciever = object : BroadcastReceiver(){

        override fun onReceive(context: Context?, intent: Intent?) {
            accountViewModel.getFreshProfile()

        }

    }

    /**
     * The receiver is registered here, in onAttach, and removed in onDestroy. It therefore stays
     * registered while the view is destroyed and rebuilt. A reload in that window is still stored
     * in accountViewModel and reaches the next view's observer.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupOnAttach()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.okash_fragment_account, container, false)

    /**
     * Dismisses dialogs created with the activity as host so none outlives the fragment. It also
     * cancels the homeViewModel countdown so its timer stops once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseOnDestroy()
        bankDialog?.dismiss()
        countDialog?.dismiss()
        successDialog?.dismiss()
        failedDialog?.dismiss()
        auDialog?.dismiss()
        homeViewModel.cancelCountDown()
    }



    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        //个人信息
        val ll_item_profile = requireView().findViewById<ConstraintLayout>(R.id.ll_item_profile)
        // Each row maps to one AccountMenuPage. navigateToPage decides which activity opens, and
        // some rows also report an analytics event after navigating.
        ll_item_profile.setClickAction {
            navigateToPage(AccountMenuPage.INFO1)
            OKashAnalytics.reportOpayEvent("OK_account_myprofile_show")
        }

        //银行卡
        val ll_item_card = requireView().findViewById<ConstraintLayout>(R.id.ll_item_card)
        ll_item_card.setClickAction {
            navigateToPage(AccountMenuPage.CARD)
            OKashAnalytics.reportOpayEvent("OK_account_card_click")
        }

        //银行账户
        val ll_item_bank = requireView().findViewById<ConstraintLayout>(R.id.ll_item_bank)
        ll_item_bank.setClickAction {
            navigateToPage(AccountMenuPage.BANK)
        }

        //邀请有奖 状态点击事件
        val menuInvite = view?.findViewById<LinearLayout>(R.id.ll_item_invite)
        // Unlike the other rows, invite also records a local event before navigating.
        menuInvite!!.setClickAction {
            OKashAnalytics.trackLocalEvent("invite_click")
            navigateToPage(AccountMenuPage.INVITE)
            OKashAnalytics.reportOpayEvent("OK_account_invitefriends_click")
        }

        //贷款明细
        val ll_item_loan_history = requireView().findViewById<LinearLayout>(R.id.ll_item_loan_history)
        ll_item_loan_history.setClickAction {
            navigateToPage(AccountMenuPage.LOAN_HISTORY)
        }


        //优惠券
        view?.findViewById<LinearLayout>(R.id.ll_item_coupons)!!.setClickAction {
            // Coupons is the only row whose visibility depends on login. onViewCreated sets it
            // once when the view is created.
            OKashAnalytics.trackLocalEvent("account_mycoupons_click")
            navigateToPage(AccountMenuPage.COUPONS)
            OKashAnalytics.reportOpayEvent("OK_account_mycoupons_click")
        }

        //消息中心
        val ll_item_msg = requireView().findViewById<ConstraintLayout>(R.id.ll_item_msg)
        ll_item_msg.setClickAction {
            navigateToPage(AccountMenuPage.MESSAGE)
        }

        //帮助中心
        val ll_item_help = requireView().findViewById<ConstraintLayout>(R.id.ll_item_help)
        ll_item_help.setClickAction {
            navigateToPage(AccountMenuPage.HELP)
            OKashAnalytics.reportOpayEvent("OK_account_help_show")
        }

        //关于我们
        val ll_item_about = requireView().findViewById<ConstraintLayout>(R.id.ll_item_about)
        ll_item_about.setClickAction {
            navigateToPage(AccountMenuPage.ABOUT)
            OKashAnalytics.reportOpayEvent("OK_account_about_show")
        }

        //更多信息
        val ll_item_other_info = requireView().findViewById<ConstraintLayout>(R.id.ll_item_other_info)
        ll_item_other_info.setClickAction {
            navigateToPage(AccountMenuPage.OTHER_INFO)
        }

        //联系方式
        val ll_item_contact_us = requireView().findViewById<ConstraintLayout>(R.id.ll_item_contact_us)
        ll_item_contact_us.setClickAction {
            navigateToPage(AccountMenuPage.CONTACT_US)
            OKashAnalytics.reportOpayEvent("OK_account_contactus_show")
        }

        // Slides the floating invite image out to the right while scrolling and back when
        // scrolling stops, over 1000 ms each way. For a 120 px wide image, translationX goes 0→120
        // on start and 120→0 on idle. Start values are explicit, so an interrupted animation jumps
        // to its start value instead of continuing from where it was. The image is looked up on
        // each callback, so nothing animates once the view is gone.
        OKashScrollView.bindListener(requireView().findViewById<OKashScrollView>(R.id.nestedScrollView) ,object : OKashScrollView.ScrollListener{
            override fun onScrollIdle() {
                val floatIv = view?.findViewById<ImageView>(R.id.okash_invite_float_iv)

                floatIv?.let {
                    ObjectAnimator.ofFloat(floatIv, "translationX",  floatIv.width.toFloat(), 0f).setDuration(1000).start();
                }
            }

            override fun onScrollStart() {
                val floatIv = view?.findViewById<ImageView>(R.id.okash_invite_float_iv)

                floatIv?.let {
                    ObjectAnimator.ofFloat(floatIv, "translationX", 0f, floatIv.width.toFloat()).setDuration(1000).start();
                }
            }


        })
    }

    private fun initInviteEntry(){
        // Both config flags default to false, so each entry stays hidden unless the config turns
        // it on.
        val moduleFlag = ConfigCache.getBoolean("button.invite.entry.account.flag" , false)
        val flagIv = requireView().findViewById<ImageView>(R.id.okash_invite_flag)
        // The visibility comes from the if expression. The show event and the click handler are
        // set up only on the VISIBLE branch, once per view creation.
        flagIv.visibility = if (moduleFlag){
            OKashAnalytics.trackLocalEvent("account_flag_invite_entry_show")
            val inviteMenu = requireView().findViewById<ImageView>(R.id.okash_invite_flag)
            inviteMenu.setClickAction { navigateToPage(AccountMenuPage.INVITE);OKashAnalytics.trackLocalEvent("account_flag_invite_entry_click") }
            VISIBLE
        }else GONE

        val menuFloat = ConfigCache.getBoolean("button.invite.entry.account.float",false)
        if (menuFloat){
            // Only requests the entry data. The inviteEntry observer, attached earlier by
            // observeViewModels, loads the image, shows it and places it.
            inviteEntryViewModel.getInviteEntryInfo("button.invite.entry.account.float")
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Order matters here: observers are attached in observeViewModels before initInviteEntry
     * issues its request. The Mono banner request inside observeViewModels is also sent before its
     * observer is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainViewModel.getABTestConfig()
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.account_refresh)?.apply {
            setOnRefreshListener {
                refreshAccount()
            }
            setColorSchemeResources(R.color.okash_text_666)
        }

        // Shows the session mobile with a leading plus, so a stored value such as 234xxx appears
        // as +234xxx.
        requireView().findViewById<TextView>(R.id.tv_user_mobile)?.text =
            "+${OkashSession.mobile}"

        initClickListeners()

        observeViewModels()

        requireView().findViewById<LinearLayout>(R.id.ll_item_coupons)
            .setVisible(OkashSession.isLoggedIn())


        initInviteEntry()

        // Rebuilds the dynamic menu block each time PrefsStore passes a list. It checks the
        // fragment lifecycle, not the view's, so getView() may still be null here. Every lookup is
        // therefore null-checked.
        PrefsStore.setListListener {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)){
                val container = getView()?.findViewById<LinearLayout>(R.id.okash_dynamic_menu_container)
                // Clearing first means repeated callbacks replace the rows instead of stacking
                // duplicates. A null or empty list leaves the block empty.
                container?.removeAllViews()
                if (!it.isNullOrEmpty()) {
                    //倒序逐个插入到顶部，使显示顺序与列表一致
                    for (menu in it.reversed()) {
                        if (menu.present){
                            val view = View(requireContext())
                            // Divider height is half of okash_dimen_1 in pixels, using integer
                            // division after truncation: 3 px becomes 1 px.
                            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,resources.getDimension(R.dimen.okash_dimen_1).toInt() / 2)
                            view.layoutParams = lp
                            view.background = ColorDrawable(ResourcesCompat.getColor(resources,R.color.okash_color_f3f4f6,null))
                            getView()?.findViewById<LinearLayout>(R.id.okash_dynamic_menu_container)?.addView(view,0)


                            val menuView = ItemMenuView(requireContext())
                            menuView.itemMenu = menu
                            // Opens menu.url in the web activity and logs an event named from the
                            // menu name: "My Wallet" becomes trace_my_wallet. Spaces become
                            // underscores and the result is lowercased with the default locale.
                            menuView.setClickListener {
                                OKashWebActivity.open(requireContext(),menu.url)
                                AnalyticsManager.logEvent2("""trace_${menu.name.replace(" ","_")}""".lowercase(Locale.getDefault()))
                            }

                            (getView()?.findViewById<LinearLayout>(R.id.okash_dynamic_menu_container) ?: continue).addView(menuView,0)
                        }
                    }
                }
            }

        }
    }

    /**
     * Moves the floating invite image so its bottom lines up with the help row's bottom edge.
     * Example: screen height 2000, row top at 1500 and row height 120 give a bottomMargin of 380.
     * The cast requires the image's parent to be a FrameLayout.
     */
    private fun updateInviteFloatPosition(){
        val location = IntArray(2)
        val helpView = requireView().findViewById<ConstraintLayout>(R.id.ll_item_help)
        helpView.getLocationInWindow(location)

        val floatIv = requireView().findViewById<ImageView>(R.id.okash_invite_float_iv)
        val lp = (floatIv.layoutParams as FrameLayout.LayoutParams)
        lp.bottomMargin = getScreenHeight(ApplicationHolder.application) - location[1] - helpView.height
        floatIv.layoutParams = lp
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so observers are dropped when the view is
     * destroyed and added again for each new view.
     */
    private fun observeViewModels() {
        //停止刷新
        accountViewModel.finishEvent.observe(viewLifecycleOwner) {
            stopRefreshing()
        }

        accountViewModel.failureMessage.observe(viewLifecycleOwner) { errorMsg ->
            showPromptMessage(errorMsg)
        }
        // Uses the stricter profile rule, where the profile row needs hasReferee. onProfileLoaded
        // also accepts skipInfo2, so the visible rows depend on which source emitted last.
        activityHomeViewModel.profileLiveData.observe(viewLifecycleOwner) {
            applyProfileMenu(it)
        }

        // A null profile is ignored, leaving rows and the spinner as they were.
        accountViewModel.profileData.observe(viewLifecycleOwner) { profile ->
            onProfileLoaded(profile ?: return@observe)
        }

        // Each early return leaves the image hidden: a null entry, a null imageUrl or a missing
        // view. The image becomes visible only after the Glide load has started.
        inviteEntryViewModel.inviteEntry.observe(viewLifecycleOwner){
            if (it != null){
                Glide.with(requireActivity())
                    .load(it.imageUrl ?: return@observe)
                    .into(requireView().findViewById<ImageView>(R.id.okash_invite_float_iv) ?: return@observe)
                requireView().findViewById<ImageView>(R.id.okash_invite_float_iv).visibility = VISIBLE
                requireView().findViewById<ImageView>(R.id.okash_invite_float_iv).setClickAction {
                    if (OkashSession.isLoggedIn()){
                        // jumpPage must be an AccountMenuPage name before valueOf runs. Any other
                        // value only shows a toast. A logged-out user is sent to login instead,
                        // and the click event is logged in every case.
                        if (AccountMenuPage.containsPage(it.jumpPage)){
                            val accountMenuPage = AccountMenuPage.valueOf(it.jumpPage!!)
                            OKashAccountContainerActivity.startPage(activity,accountMenuPage)
                        }else{
                            activity?.let { host -> showToast(host,getString(R.string.okash_invite_entry_jump_error_prompt)) }
                        }
                    }else{
                        BusinessLauncher.openBusinesses(requireActivity(), BusinessService.LOGIN)
                    }

                    OKashAnalytics.trackLocalEvent("account_float_invite_entry_click")
                }

                updateInviteFloatPosition()

                OKashAnalytics.trackLocalEvent("account_float_invite_entry_show")
            }
        }

        // The Boolean from failureVisible goes straight to setLoadingState through
        // onLoginStateChanged.
        homeViewModel.failureVisible.observe(viewLifecycleOwner) { status ->
            onLoginStateChanged(status)
        }

        //错误toast提示
        homeViewModel.failureMessage.observe(viewLifecycleOwner) {
            showToastMessage(it)
        }

        // The banner is requested here, on each pull refresh and on each AccountRefreshEvent. Each
        // response rebuilds the Mono row through updateMonoMenu.
        homeViewModel.getMonoBanner(MonoBannerReq(BANK_TYPE_NOTIFY))
        homeViewModel.monoBannerLiveData.observe(viewLifecycleOwner){
            updateMonoMenu(it)
        }

        homeViewModel.monoAuthLiveData.observe(viewLifecycleOwner){
            // A successful monoAuth response starts polling for the auth result.
            onMonoCodeSent(it)
        }

        homeViewModel.monoAuthInfoLiveData.observe(viewLifecycleOwner){
            // Each polled result closes the countdown dialog and may open a success or failure
            // dialog.
            handleMonoResult(it)
        }

        // The limit went up: the pages that show it load it again.
        homeViewModel.upQuotaLiveData.observe(viewLifecycleOwner){
            BroadcastHelper.sendActionType("team.okash.actionstatus_changed")
        }

    }

    /**
     * When show is false, the Mono row and its divider are hidden. When true, both are shown with
     * the banner text, and a click starts the linking flow. The confirm dialog's callback runs
     * launchMonoConnect. The returned code is then sent through monoAuth on the main thread with
     * the countdown dialog open.
     */
    private fun updateMonoMenu(banner : MonoBannerRsp){
        if (banner.show){
            requireView().findViewById<View>(R.id.line_mono).show()
            requireView().findViewById<ConstraintLayout>(R.id.ll_item_mono).show()
            val banner = banner ?: return
            requireView().findViewById<TextView>(R.id.okash_menu_mono_text).text = banner.desc
            requireView().findViewById<ConstraintLayout>(R.id.ll_item_mono).setClickListener {
                OKashAnalytics.reportOpayEvent("OK_account_mono_link_bankaccount_click")
                bankDialog?.dismiss()
                val host = activity ?: return@setClickListener
                bankDialog = createMonoConfirmDialog(host,
                    confirmListener = {
                        if (!isRemoving && !isDetached){
                            OKashEventReportUtil.reportEvent("OK_Click_Turn_Mono","")
                            val ctx = context ?: return@createMonoConfirmDialog
                            launchMonoConnect(ctx) { code ->
                                if (!isRemoving && !isDetached){
                                    OKashEventReportUtil.reportEvent("OK_Got_Mono_Code","")
                                    postOnMainThread {
                                        showCountDialog()
                                        // type = 4 is sent unchanged with the code from
                                        // launchMonoConnect.
                                        homeViewModel.monoAuth(MonoAuthRequest(code = code, type = 4))
                                    }
                                }
                            }
                            OKashAnalytics.reportOpayEvent("OK_account_mono_Au_pop_Au_click")
                        }
                    }, cancelListener = {
                        OKashAnalytics.reportOpayEvent("OK_account_mono_Au_pop_cancel_click")
                    })
                bankDialog?.show()
                activity?.let {
                    // The width is 87% of the screen width, truncated: 1080 px gives 939. It is
                    // applied to the window after the dialog is shown, and the same sizing is used
                    // for the countdown, time-out and failure dialogs.
                    val width = (getScreenWidth(it) * 0.87).toInt()
                    bankDialog?.window?.setLayout(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    OKashAnalytics.reportOpayEvent("OK_account_mono_Au_pop_show")
                }
            }
        }else{
            requireView().findViewById<View>(R.id.line_mono).hide()
            requireView().findViewById<ConstraintLayout>(R.id.ll_item_mono).hide()
        }

    }

    /**
     * Sets polling to true before requesting the auth info for monoId. Only the countdown dialog's
     * callbacks set it back to false.
     */
    private fun onMonoCodeSent(authRsp : MonoAuthRsp){
        OKashEventReportUtil.reportEvent("OK_Send_Mono_Code_Success","")
        homeViewModel.polling = true
        homeViewModel.getMonoAuthInfo(MonoAuthInfoRequest(authRsp.monoId))
        OKashAnalytics.reportOpayEvent("OK_account_mono_countdown_pop_show")
    }

    /**
     * The countdown dialog takes two callbacks. The first cancels the countdown, stops polling and
     * closes this dialog and any old time-out dialog, then opens a new time-out dialog. The second
     * only cancels the countdown and stops polling.
     */
    private fun showCountDialog(){
            countDialog?.dismiss()
            activity?.let {
                countDialog = createRaiseCountDownDialog(it, {
                    homeViewModel.cancelCountDown()
                    homeViewModel.polling = false
                    countDialog?.dismiss()
                    auDialog?.dismiss()
                    activity?.let{
                        auDialog = createRaiseTimeOutDialog(it) {
                            OKashAnalytics.reportOpayEvent("OK_account_mono_under_Au_pop_OK_click")

                        }
                        auDialog?.show()
                        activity?.let {
                            val width = (getScreenWidth(it) * 0.87).toInt()
                            auDialog?.window?.setLayout(
                                width,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            OKashAnalytics.reportOpayEvent("OK_account_mono_under_Au_pop_show")
                        }
                    }
                }, {
                    homeViewModel.cancelCountDown()
                    homeViewModel.polling = false
                })
                countDialog?.show()
            }
            // Sizing runs outside the creation block. With no activity, countDialog keeps its
            // previous value, which is already dismissed, or null.
            activity?.let {
                val width = (getScreenWidth(it) * 0.87).toInt()
                countDialog?.window?.setLayout(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            }

    }

    /**
     * The countdown dialog closes on any status. TextUtils.equals accepts a null status. A status
     * that is neither MONO_RESULT_OK nor MONO_RESULT_FAILED opens no dialog.
     */
    private fun handleMonoResult(authInfo: AuthInfo){
        countDialog?.dismiss()
        if (TextUtils.equals(authInfo.metaDataStatus,MONO_RESULT_OK)){
            // On success, asks for a quota upgrade, then shows the linked account number formatted
            // by formatMonoAccount.
            homeViewModel.upgradeMonoQuota(UpQuotaReq())
            successDialog?.dismiss()
            val message = getString(R.string.okash_your_account_linked,authInfo.accountNumber.formatMonoAccount())
            activity?.let {
                successDialog = createRaiseSuccessDialog(it,message) {
                    // On OK, posts AccountRefreshEvent and then AccountRefreshDoneEvent. This
                    // class's AccountRefreshEvent handler requests the Mono banner again.
                    EventBus.getDefault().post(AccountRefreshEvent())

                    EventBus.getDefault().post(AccountRefreshDoneEvent())


                    OKashAnalytics.reportOpayEvent("OK_account_mono_Au_succeeded_pop_OK_click")
                }
                successDialog?.show()
                OKashAnalytics.reportOpayEvent("OK_account_mono_Au_succeeded_pop_show")
            }
        }else if (TextUtils.equals(authInfo.metaDataStatus,MONO_RESULT_FAILED)){
            failedDialog?.dismiss()
            activity?.let {
                failedDialog = createRaiseFailedDialog(it) {
                    OKashAnalytics.reportOpayEvent("OK_account_mono_Au_failed_pop_OK_click")
                }
                failedDialog?.show()
                activity?.let {
                    val width = (getScreenWidth(it) * 0.87).toInt()
                    failedDialog?.window?.setLayout(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    OKashAnalytics.reportOpayEvent("OK_account_mono_Au_failed_pop_show")
                }
            }


        }
    }





    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        // Clears the swipe spinner. It is called from finishEvent and from onProfileLoaded.
        requireView().findViewById<SwipeRefreshLayout>(R.id.account_refresh)?.isRefreshing = false
    }

    /**
     * 显示错误信息
     */
    private fun showPromptMessage(errorMsg: String) {
        showErrorMsg(errorMsg)
    }

    /**
     * 应用个人资料菜单项
     */
    private fun applyProfileMenu(profile: OKashAccountProfile) {
        // Profile row is visible only when hasProfile and hasReferee are both true. Card and bank
        // rows, with their dividers, follow hasCard and hasAccount.
        accountProfile = profile
        //个人信息
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_profile)
            .setVisible(profile.hasProfile && profile.hasReferee)
        requireView().findViewById<View>(R.id.line_profile)
            .setVisible(profile.hasProfile && profile.hasReferee)
        //银行卡
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_card).setVisible(profile.hasCard)
        requireView().findViewById<View>(R.id.line_card).setVisible(profile.hasCard)
        //银行账户
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_bank)
            .setVisible(profile.hasAccount)
        requireView().findViewById<View>(R.id.line_bank).setVisible(profile.hasAccount)
    }

    /**
     * 个人资料数据加载成功
     */
    private fun onProfileLoaded(profile: OKashAccountProfile) {
        // Example: hasProfile true, hasReferee false, skipInfo2 true shows the profile row here,
        // while applyProfileMenu would hide it.
        stopRefreshing()
        accountProfile = profile
        logTagged("accountProfile", profile)
        //个人信息
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_profile)
            .setVisible(profile.hasProfile && (profile.hasReferee || profile.skipInfo2))
        requireView().findViewById<View>(R.id.line_profile)
            .setVisible(profile.hasProfile && (profile.hasReferee || profile.skipInfo2)
            )
        //银行卡
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_card).setVisible(profile.hasCard)
        requireView().findViewById<View>(R.id.line_card).setVisible(profile.hasCard)
        //银行账户
        requireView().findViewById<ConstraintLayout>(R.id.ll_item_bank)
            .setVisible(profile.hasAccount)
        requireView().findViewById<View>(R.id.line_bank).setVisible(profile.hasAccount)
    }

    //收到账户刷新事件后重新请求 Mono 入口
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AccountRefreshEvent) {
        // Requests the Mono banner again with the same request type as the initial load.
        homeViewModel.getMonoBanner(MonoBannerReq(BANK_TYPE_NOTIFY))

    }

    //添加银行账户后刷新个人资料
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Requests the profile again. The profileData observer applies it to the rows.
        accountViewModel.getFreshProfile()
    }

    /**
     * 刷新账户
     */
    private fun refreshAccount() {
        // Reloads the profile and the Mono banner together. Neither call stops the spinner; the
        // observers do.
        pullRefresh = true
        accountViewModel.getFreshProfile()
        homeViewModel.getMonoBanner(MonoBannerReq(BANK_TYPE_NOTIFY))

    }

    /**
     * 页面导航
     */
    private fun navigateToPage(page: AccountMenuPage) {
        // INFO1 opens profile navigation with accountProfile, which may still be null. CARD opens
        // the card container on its list page. Every other page, including INFO1 and CARD only in
        // their own branches, goes to OKashAccountContainerActivity.
        when (page) {
            AccountMenuPage.INFO1 -> {
                OKashProfileNavigationActivity.start(activity, accountProfile)
            }
            AccountMenuPage.CARD -> {
                OKashCardContainerActivity.start(activity, OKashCardPage.CARD_LIST)
            }
           else -> {
                OKashAccountContainerActivity.startPage(activity, page)
            }
        }
    }

    private fun setupOnAttach() {
        // Uses the application context, so the registration is not tied to the host activity.
        // releaseOnDestroy removes it from the same instance.
        LocalBroadcastManager.getInstance(ApplicationHolder.application)
            .registerReceiver(authReciever, IntentFilter("team.okash.actionuser_info_changed_action"))
    }

    private fun releaseOnDestroy() {
        LocalBroadcastManager.getInstance(ApplicationHolder.application).unregisterReceiver(authReciever)
    }

    private fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Forwards the failureVisible value unchanged to setLoadingState.
        setLoadingState(isLoggedIn)
    }

    /**
     * 显示错误提示信息
     */
    private fun showToastMessage(errorMsg: String) {
        showErrorMsg(errorMsg)
    }

    private companion object {
        /**
         * Request type sent in every MonoBannerReq from this fragment.
         */
        private const val BANK_TYPE_NOTIFY = 3
        /**
         * Statuses compared with AuthInfo.metaDataStatus. Only these two open a dialog.
         */
        private const val MONO_RESULT_OK = "AVAILABLE"
        private const val MONO_RESULT_FAILED = "FAILED"
    }


}

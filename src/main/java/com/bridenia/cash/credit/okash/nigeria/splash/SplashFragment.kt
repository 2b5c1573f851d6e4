/*
 * Runs the splash screen: it draws the layout under a transparent status bar, starts a
 * fragment-scoped view model and reacts to its LiveData streams. A countdown from the view model
 * updates the skip label and, at zero, hands control to SplashActivity's main entry; the skip
 * button does the same early. A banner stream loads an image whose click routes by jumpPageType to
 * a web page, an external intent, a sticky EventBus event or a toast. Users with no session token
 * are sent to login instead. Failure and upgrade streams show retry or upgrade dialogs, and both
 * navigation helpers stop the countdown and do nothing once the activity is finishing or
 * destroyed.
 */
package com.bridenia.cash.credit.okash.nigeria.splash

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.viewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.nigeria.R

import kotlinx.android.synthetic.main.aw.*

import org.greenrobot.eventbus.EventBus

import team.okash.analytics.OKashAnalytics
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.module.web.OKashWebActivity
import team.okash.utils.openGooglePlayOrUrl
import team.okash.utils.createNetworkErrorDialog
import team.okash.utils.showToast
import team.okash.utils.showUpgradeAlertDialog

import unnamed.ApplicationHolder
import unnamed.BaseFragment
import unnamed.BannerEvent
import unnamed.OkashSession
import unnamed.PaymentStatusSheet
import unnamed.currentDate
import unnamed.hide
import unnamed.log
import unnamed.setClickListener
import unnamed.setVisible
import unnamed.show

class SplashFragment : BaseFragment() {

    /**
     * Looks up a dimension by name in the framework "android" package at runtime. getIdentifier
     * returns 0 when no such resource exists, so the method then returns 0 and callers add no
     * offset.
     */
    fun getDimenPixelSizeByName(dimen: String): Int {
        val resourceId = resources.getIdentifier(dimen, "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0

    }

    companion object {
        /**
         * Attaches the bundle as the fragment's arguments rather than passing it to a constructor,
         * so the arguments are restored when the system recreates the fragment.
         */
        fun newInstance(bundle: Bundle): SplashFragment {
            val fragment = SplashFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created by viewModels(), so it is scoped to this fragment and survives configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: SplashViewModel by viewModels()

    /**
     * Stops the countdown before leaving so a later tick cannot also call navigateToMain. The cast
     * assumes the host is SplashActivity.
     */
    private fun navigateToLaunch() {
        viewModel.stopCountdown(this)
        viewModel.stopCountdown(this)
        val act = activity ?: return
        // Skips starting a new screen from an activity that is already going away.
        if (act.isFinishing || act.isDestroyed) {
            return
        }
        (act as SplashActivity).goToLogin()
    }

    /**
     * Reached from the countdown hitting zero, the skip button and several banner targets, so it
     * can run more than once and relies on the activity guard below.
     */
    private fun navigateToMain() {
        viewModel.stopCountdown(this)
        val act = activity ?: return
        if (act.isFinishing || act.isDestroyed) {
            return
        }
        (act as SplashActivity).goToOkash()
    }

    /**
     * Shows the error sheet only while the activity is alive; an empty description falls back to
     * R.string.li. The log call runs in either case.
     */
    private fun showErrorDialog(des: String) {
        activity?.takeIf {
            !(it.isFinishing || it.isDestroyed)
        }?.run {
            PaymentStatusSheet(this).buildErrorSheet(
                headerText = R.string.gh,
                time = currentDate(),
                description = if (des.isEmpty()) getString(R.string.li) else des
            ).show()
        }
        log("showErrorMsg${des}")
    }

    /**
     * On API 21 and later the content extends under a transparent status bar that the window draws
     * itself; older versions fall back to the translucent status flag.
     */
    @TargetApi(19)
    private fun setupTransparentStatusBar() {
        val window = activity?.window ?: return
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.aw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTransparentStatusBar()
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        // Returns early, skipping the analytics and skip-button setup, when the fragment has no
        // activity.
        viewModel.initialize(activity?.application ?: return)
        OKashAnalytics.trackLocalEvent("launch_show")
        OKashAnalytics.reportOpayEvent("OK_start_show")
        OKashRiskControlManager.uploadCommonInfoAsync("launch")

        // Keep the skip button below the status bar
        val lp = fl_skip.layoutParams as FrameLayout.LayoutParams
        // The layout sits under the status bar, so its height is added to the existing margin; for
        // example, a 16px margin with a 24px status bar becomes 40px.
        lp.topMargin += getDimenPixelSizeByName("status_bar_height")
        fl_skip.layoutParams = lp

        fl_skip.setClickListener {
            viewModel.stopCountdown(this)
            navigateToMain()
        }
        // The banner stays unclickable until the navigateToMain stream emits.
        marketing_activity_iv.isEnabled = false
    }

    private fun setupViewModel() {
        // A value at or below zero hides the skip button and moves on to main. A positive value is
        // formatted into R.string.ql, so 3 inserts "3".
        viewModel.countdown.observe(viewLifecycleOwner) {
            if (it <= 0L) {
                fl_skip.hide()
                navigateToMain()
            } else {
                fl_skip.show()
                tv_skip.text = getString(R.string.ql, it.toString())
            }
        }
        viewModel.inviteEntrySwitch.observe(viewLifecycleOwner, {
            // Comparing with true treats a null value as hidden.
            splash_activity_entry_ll.setVisible(it == true)
        })

        viewModel.bannerData.observe(viewLifecycleOwner, {
            // A null banner is ignored; otherwise the display is reported and the image is loaded
            // with Glide caching both original and transformed data on disk.
            if (it == null) {
                return@observe
            }
            OKashAnalytics.trackLocalEvent("splash_invite_entry_show")
            OKashAnalytics.reportOpayEvent("OK_splash_invite_entry_show")

            Glide.with(context ?: return@observe).load(it.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(marketing_activity_iv)
            marketing_activity_iv.setClickListener {
                // A banner with no image URL ignores clicks.
                if (it.imageUrl.isEmpty()) return@setClickListener

                OKashAnalytics.trackLocalEvent("splash_invite_entry_click")
                OKashAnalytics.reportOpayEvent("OK_splash_invite_entry_click")

                // With an empty session token, the user goes to login instead of the banner
                // target.
                if (!OkashSession.token.isNotEmpty()) {
                    navigateToLaunch()
                    return@setClickListener
                }
                // "h5_opay" and "opay" launch only if some activity resolves the URI. "app" moves
                // to main and hands over the banner by event, and any other type just shows des as
                // a toast.
                when (it.jumpPageType) {
                    "h5" -> {
                        // If starting the web activity throws, an error sheet appears, and a
                        // failure event named pointName plus "_failed" is logged when pointName is
                        // not empty; for example, "promo" becomes "promo_failed".
                        try {
                            context?.let { ctx ->
                                OKashWebActivity.startWithUrl(
                                    ctx,
                                    it.jumpPage
                                )
                                AnalyticsManager.logEvent2(it.pointName)

                            }
                        } catch (e: Exception) {
                            showErrorDialog(it.des)
                            if (!TextUtils.isEmpty(it.pointName)) {
                                AnalyticsManager.logEvent2(it.pointName + "_failed")
                            }
                        }
                    }
                    "h5_opay" -> {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it.jumpPage)
                        // resolveActivity returns null when no installed app handles the URI;
                        // checking it first prevents startActivity from throwing
                        // ActivityNotFoundException.
                        val componentName = intent.resolveActivity(
                            ApplicationHolder.application.packageManager
                        )
                        if (componentName != null) {
                            navigateToMain()
                            startActivity(intent)
                            AnalyticsManager.logEvent2(it.pointName)
                        } else {
                            showErrorDialog(it.des)
                            if (!TextUtils.isEmpty(it.pointName)) {
                                AnalyticsManager.logEvent2(it.pointName + "_failed")
                            }
                        }
                    }
                    "app" -> {
                        navigateToMain()
                        // postSticky keeps the event, so a subscriber that registers after the
                        // main screen opens still receives the banner.
                        EventBus.getDefault().postSticky(BannerEvent(it))
                    }
                    "opay" -> {
                        // Unlike the "h5_opay" branch, this intent has no action and uses
                        // FLAG_ACTIVITY_NEW_TASK, so the target starts in a new task.
                        val intent: Intent = Intent().apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data = Uri.parse(it.jumpPage)
                        }
                        val componentName = intent.resolveActivity(
                            ApplicationHolder.application.packageManager
                        )
                        if (componentName != null) {
                            navigateToMain()
                            startActivity(intent)
                            AnalyticsManager.logEvent2(it.pointName)
                        } else {
                            showErrorDialog(it.des)
                            if (!TextUtils.isEmpty(it.pointName)) {
                                AnalyticsManager.logEvent2(it.pointName + "_failed")
                            }
                        }
                    }
                    else -> {
                        // An empty des produces no toast.
                        if (!TextUtils.isEmpty(it.des))
                            activity?.let { act ->
                                showToast(act, it.des)
                            }

                    }
                }
            }
        })
        // Any emission enables banner clicks; the emitted value itself is ignored.
        viewModel.navigateToMain.observe(viewLifecycleOwner) {
            marketing_activity_iv.isEnabled = true
        }
        // An empty message falls back to R.string.li. Confirming restarts the splash flow through
        // startSplashFlow and records a retry event.
        viewModel.failureMessage.observe(viewLifecycleOwner) { msg ->
            activity?.let { act ->
                val message = msg.ifEmpty { getString(R.string.li) }
                createNetworkErrorDialog(
                    act,
                    message,
                    confirmListener = {
                        viewModel.startSplashFlow()
                        OKashAnalytics.trackLocalEvent("splash_retry")
                    }
                ).show()
            }
        }
        // A missing title or detail shows no dialog. The dialog has an empty cancel label and
        // cannot be cancelled, and any dismissal finishes the activity. A missing updateUrl falls
        // back to the app's store listing.
        viewModel.forceUpgradeDetail.observe(viewLifecycleOwner) { detail ->
            activity?.let { act ->
                val updateTitle = detail.updateTitle ?: return@observe
                val updateDetail = detail.updateDetail ?: return@observe
                showUpgradeAlertDialog(
                    act,
                    updateTitle,
                    updateDetail,
                    getString(R.string.tj),
                    "",
                    cancellable = false,
                    confirmListener = DialogInterface.OnClickListener { _, _ ->
                        openGooglePlayOrUrl(
                            context,
                            activity?.applicationContext?.packageName,
                            detail.updateUrl ?: "https://play.google.com/store/apps/details?id=com.bridenia.cash.credit.okash.nigeria",
                            detail.openGooglePlay
                        )
                    },
                    onCancelListener = DialogInterface.OnCancelListener { dialog: DialogInterface ->
                        dialog.dismiss()
                    },
                    dismissListener = DialogInterface.OnDismissListener { _: DialogInterface? ->
                        activity?.finish()
                    },
                ).show()
            }
        }
        // Unlike the forced case, this dialog is cancellable and has a second button label. Every
        // dismissal calls navigateToMainPage, so the flow continues whether or not the user
        // updates.
        viewModel.normalUpgradeDetail.observe(viewLifecycleOwner) { detail ->
            activity?.let { act ->
                val updateTitle = detail.updateTitle ?: return@observe
                val updateDetail = detail.updateDetail ?: return@observe
                showUpgradeAlertDialog(
                    act,
                    updateTitle,
                    updateDetail,
                    getString(R.string.tj),
                    getString(R.string.ti),
                    cancellable = true,
                    confirmListener = DialogInterface.OnClickListener { dialog, _ ->
                        openGooglePlayOrUrl(
                            activity,
                            activity?.applicationContext?.packageName,
                            detail.updateUrl ?: "https://play.google.com/store/apps/details?id=com.bridenia.cash.credit.okash.nigeria",
                            detail.openGooglePlay
                        )
                        // This dismissal fires the dismiss listener below, which continues on to
                        // the main page.
                        dialog.dismiss()
                    },
                    onCancelListener = DialogInterface.OnCancelListener { dialog: DialogInterface ->
                        dialog.dismiss()
                    },
                    dismissListener = DialogInterface.OnDismissListener { _: DialogInterface? ->
                        viewModel.navigateToMainPage()
                    },
                ).show()
            }
        }
    }
}

/*
 * Base activity that sets up a transparent, light status bar, reports lifecycle callbacks to
 * analytics, records a bounded number of touch events, and offers helpers for a full-screen loader
 * overlay and error sheets. onCreate configures the window before super.onCreate, and onStart
 * clears fitsSystemWindows on every descendant of the decor view. Loaders are added to and removed
 * from the content FrameLayout, while error sheets go through dialogManager. onLogout shows a
 * sheet whose confirmation clears the session and user identifiers.
 */
package team.okash.base

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle

import com.bridenia.cash.credit.okash.common.widget.PulseLoaderView
import com.bridenia.cash.credit.okash.core.util.doNothing

import team.okash.analytics.OKashAnalytics

import unnamed.BaseActivity
import unnamed.ConfigCache
import unnamed.ContactsCache
import unnamed.GestureRecorder
import unnamed.HuoshanManager
import unnamed.R.id as OkashIds
import unnamed.OkashSession
import unnamed.R.string as OkashStrings
import unnamed.PaymentStatusSheet
import unnamed.PrefsStore
import unnamed.currentDate
import unnamed.log

abstract class OKashBaseActivity(layoutId: Int) : BaseActivity(layoutId) {

    /**
     * Only the bottom inset becomes padding and the other three sides are reset to zero; the
     * insets are returned as received.
     */
    fun applyNavigationBarPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        return insets
    }

    fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            applyNavigationBarPadding(view, insets)
        }
    }

    /**
     * Below API 23 the light status bar flag does not exist, so this and setLightStatusBar return
     * early; otherwise only that one bit is toggled and other visibility flags are kept.
     */
    open fun clearLightStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    open fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * An empty message falls back to the emptyMsg string resource; the sheet is handed to
     * dialogManager instead of being shown directly.
     */
    fun showErrorMsg(msg: String, emptyMsg: Int = OkashStrings.okash_net_error_msg) {
        dialogManager.enqueueDialog(
            PaymentStatusSheet(this).buildErrorSheet(
                OkashStrings.okash_failed_header,
                currentDate(),
                if (msg.isEmpty()) getString(emptyMsg) else msg
            )
        )
        log("showErrorMsg" + msg)
    }

    fun removeLoader(): Boolean {
        val rootView = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        // Returns true only when a view with the okash_loader id was found and removed, false when
        // no loader was showing.
        rootView.findViewById<PulseLoaderView?>(OkashIds.okash_loader)?.let {
            rootView.removeView(it)
            return true
        }
        return false
    }

    fun onLoaderClick(v: View?) {
        doNothing()
    }

    fun showClickableLoader(show: Boolean) {
        if (show) {
            showLoader(true)
        } else {
            removeLoader()
        }
    }

    fun showPlainLoader(show: Boolean) {
        if (show) {
            showLoader(false)
        } else {
            removeLoader()
        }
    }

    /**
     * Adds at most one loader: if one already exists the call does nothing, even when clickable
     * differs; setting a click listener makes the overlay clickable so it takes the taps.
     */
    fun showLoader(clickable: Boolean) {
        val rootView = window.decorView.findViewById<FrameLayout>(android.R.id.content)

        if (null == rootView.findViewById<View>(OkashIds.okash_loader)) {
            val loaderView = PulseLoaderView(this).apply {
                id = OkashIds.okash_loader
                if (clickable) setOnClickListener(::onLoaderClick)
            }
            rootView.addView(loaderView)

        }

    }

    /**
     * 递归关闭所有子 View 的 fitsSystemWindows
     */
    fun setFitsSystemWindowsRecursively(view: View) {
        // Only descendants are changed, at every depth; the view passed in keeps its own setting.
        if (view is ViewGroup) {
            val vp = view
            for (i in 0 until vp.childCount) {
                val child = vp.getChildAt(i)
                child.fitsSystemWindows = false
                setFitsSystemWindowsRecursively(child)
            }
        }
    }

    @TargetApi(19)
    fun setTranslucentStatusBar() {
        // From API 21 the bar is made transparent with content laid out beneath it; older releases
        // get the translucent flag. Assigning systemUiVisibility here replaces all flags, so
        // setLightStatusBar must run afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor =
                Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature throws once content has been added, so the window is configured
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setTranslucentStatusBar()
        setLightStatusBar()
        super.onCreate(savedInstanceState)
        OKashAnalytics.reportOpayEvent(
            "life_circle", "circle_name" to "onCreate",
            "e_page" to this::class.java.simpleName
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        OKashAnalytics.reportOpayEvent(
            "life_circle", "circle_name" to "onDestroy",
            "e_page" to this::class.java.simpleName
        )
    }

    override fun onStart() {
        super.onStart()
        // 清除沉浸
        val decorView = window.decorView
        // Runs on every start, so views added after this call keep their own fitsSystemWindows
        // until the next start.
        setFitsSystemWindowsRecursively(decorView)
        OKashAnalytics.reportOpayEvent(
            "life_circle", "circle_name" to "onStart",
            "e_page" to this::class.java.simpleName
        )
    }

    override fun onStop() {
        super.onStop()
        OKashAnalytics.reportOpayEvent(
            "life_circle", "circle_name" to "onStop",
            "e_page" to this::class.java.simpleName
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Once the cached gesture list holds gesture_event_size entries (default 3) or more,
        // recording stops; for example, with 3 cached events a new touch is only dispatched. Every
        // event is dispatched either way.
        val maxSize = ConfigCache.getInt("gesture_event_size", 3)
        if (ContactsCache.gestureEvents.size >= maxSize) {
            return super.dispatchTouchEvent(ev);
        }
        GestureRecorder.getInstance().record(ev, maxSize);
        return super.dispatchTouchEvent(ev)
    }

    override fun onLogout(intent: Intent) {
        // The logout sheet is shown only while the activity is at least STARTED; otherwise this
        // override ignores the intent.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val msg = intent.getStringExtra("team.okash.action.broadcast.action_msg")
            dialogManager.enqueueDialog(
                PaymentStatusSheet(this).apply {
                    // Session cleanup runs only when the sheet's done action fires, not when the
                    // logout intent arrives.
                    setOnDone {
                        log("observeAuthError " + OkashSession.icashLoginInfo)
                        OkashSession.logout(this@OKashBaseActivity)
                        OKashAnalytics.trackLocalEvent("other_device_login")
                        PrefsStore.saveUserId(null)
                        HuoshanManager.updateUserVid(null)
                    }
                }.buildErrorSheet(
                    OkashStrings.okash_failed_header,
                    currentDate(),
                    if (msg.isNullOrEmpty()) getString(OkashStrings.okash_net_error_msg) else msg
                )
            )
        }
    }
}

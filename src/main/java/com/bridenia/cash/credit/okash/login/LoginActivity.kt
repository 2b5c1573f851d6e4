/*
 * Hosts the login flow in one fragment container, driven by the `LiveData` of `LoginViewModel`. A
 * page name posted to `pageLiveData` becomes a fragment transaction, and that name serves as both
 * the fragment tag and the back-stack name. The `pageStack` of `PageInfo` records provides
 * fragment arguments, header tips and hints, and the back-navigation path. It is saved in
 * `onSaveInstanceState` and restored in `onCreate`. A global layout listener watches for the
 * bottom container to shrink when the keyboard opens, then stretches it and scrolls to the view
 * tagged "follow".
 */
package com.bridenia.cash.credit.okash.login

import android.annotation.TargetApi
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.login.fragment.LoginPasswordFragment
import com.bridenia.cash.credit.okash.login.fragment.LoginPhoneFragment
import com.bridenia.cash.credit.okash.login.fragment.LoginResetPasswordFragment
import com.bridenia.cash.credit.okash.login.fragment.LoginVerificationCodeFragment
import com.bridenia.cash.credit.okash.login.viewmodel.LoginDotViewModel
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import java.lang.ref.WeakReference
import org.json.JSONObject
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.utils.hideKeyboard
import team.okash.utils.toastLong
import team.okash.utils.showToast
import unnamed.LoadingActivity
import unnamed.LoginInfo
import unnamed.OkashSession
import unnamed.formatPhoneNumber

/**
 * 登录/登录注册页面
 */

class LoginActivity : LoadingActivity(R.layout.login_activity_) {

    /**
     * Visible bottom of the bottom container while no keyboard is shown. `Int.MAX_VALUE` means not
     * yet measured, and the first layout pass sets it. A later, smaller bottom is read as the
     * keyboard being open.
     */
    private var bottomLimit = Int.MAX_VALUE
    /**
     * Global bottom of the view tagged "follow", measured while the keyboard is hidden.
     * `scrollToFollowView` uses it to decide how far to scroll.
     */
    private var followViewBottom = Int.MAX_VALUE
    /**
     * Makes the resize and scroll happen once per keyboard opening, because global layout fires
     * again after every layout pass, including the one `requestLayout` causes.
     */
    private var keyboardShown = false

    /**
     * Fragments that implement this are told when `onBackPressed` pops their page. They are found
     * by the tag that equals the page name.
     */
    interface BackPressHandler {
        fun handleBackPress()
    }

    private val loginViewModel: LoginViewModel by viewModels()
    private val dotViewModel: LoginDotViewModel by viewModels()

    /**
     * Adds the light-status-bar flag on API 23+ with OR, keeping earlier flags. It must run after
     * `setupStatusBar`, which replaces the whole `systemUiVisibility` value.
     */
    fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The handlers below take the activity as a parameter. Every observer is bound to this
     * activity's lifecycle, so updates stop once it is destroyed.
     */
    private fun observeViewModel() {
        fun onPopRequest(activity: LoginActivity, v: Void?) {
            // `popBackStackImmediate` throws `IllegalStateException` after state has been saved,
            // so the request is dropped instead.
            if (activity.supportFragmentManager.isStateSaved) {
                return
            }
            activity.supportFragmentManager.popBackStackImmediate()
        }

        fun onPageChanged(activity: LoginActivity, s: String?) {
            // Reposts the top page's `action` and `category` so the tip and hint follow the page
            // being shown.
            if (!activity.loginViewModel.pageStack.isEmpty()) {
                val pageInfo = activity.loginViewModel.pageStack.peek()
                activity.loginViewModel.tipLiveData.postValue(pageInfo.action)
                activity.loginViewModel.hintLiveData.postValue(pageInfo.category)
            }
            when (s) {
                "LoginPasswordFragment" -> {

                    // With an empty `pageStack` nothing happens here: no transaction and no
                    // analytics event.
                    if (!activity.loginViewModel.pageStack.isEmpty()) {
                        val stack = activity.loginViewModel.pageStack
                        var userCellPhoneIn = true
                        // Searches the entries below the top for an earlier password page.
                        // Example: stack [Phone, Password, Verify, Password] has size 4, so `j`
                        // starts at 2 and stops at 1. The stack is then cut to [Phone, Password],
                        // and the fragment back stack returns to the existing password fragment.
                        var j = stack.size - 2
                        while (j >= 0) {
                            if (TextUtils.equals(stack[j].page, s)) {
                                break
                            }
                            j--
                        }
                        if (j >= 0) {
                            while (activity.loginViewModel.pageStack.size > j + 1) {
                                activity.loginViewModel.pageStack.pop()
                            }
                            // Flag 0 pops everything above the named entry but keeps that entry.
                            activity.getSupportFragmentManager()
                                .popBackStack(s, 0)
                            userCellPhoneIn = false
                        }

                        // Only when no earlier password page exists is a new fragment added on
                        // top.
                        if (userCellPhoneIn) {
                            val ft = activity.supportFragmentManager.beginTransaction()
                            ft.replace(
                                R.id.login_operate_framelayout,
                                LoginPasswordFragment.newInstance(),
                                s
                            )
                            // The back-stack name and the tag are both the page name.
                            // `onBackPressed` depends on this for `findFragmentByTag` and
                            // `popBackStack(name)`.
                            ft.addToBackStack(s)
                            ft.commit()
                        }

                        OKashAnalytics.reportEvent(
                            "OK_login_password_page_in"
                        )
                    }
                }
                "LoginVerificationCodeFragment" -> {
                    val newFragment = LoginVerificationCodeFragment.newInstance()
                    if (!activity.loginViewModel.pageStack.isEmpty()) {
                        // The new fragment gets the `arg` bundle of the top `PageInfo`. If the
                        // stack is empty it has no arguments.
                        newFragment.arguments = activity.loginViewModel.pageStack.peek().arg
                    }
                    val transaction = activity.supportFragmentManager.beginTransaction()

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(R.id.login_operate_framelayout, newFragment, s)
                    transaction.addToBackStack(s)
                    // Commit the transaction
                    transaction.commit()
                    // `Bundle.getInt` gives 0 for a missing key, and null arguments make the
                    // subject null. In both cases no event is reported; only 2, 3 and 4 report
                    // one.
                    when (newFragment.arguments?.getInt("VERIFY_TYPE")) {
                        2,
                        3 -> {
                            OKashAnalytics.reportEvent(
                                "OK_login_register_otp_page_in"
                            )
                        }

                        4 -> {
                            OKashAnalytics.reportEvent(
                                "OK_login_reset_otp_page_in"
                            )
                        }
                    }
                }
                "LoginResetPasswordFragment" -> {
                    val newFragment = LoginResetPasswordFragment.newInstance()
                    if (!activity.loginViewModel.pageStack.isEmpty()) {
                        newFragment.arguments = activity.loginViewModel.pageStack.peek().arg
                    }
                    val transaction = activity.supportFragmentManager.beginTransaction()

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(R.id.login_operate_framelayout, newFragment, s)
                    transaction.addToBackStack(s)

                    // Commit the transaction
                    transaction.commit()
                    // Values 2 and 3 report the same event, 4 reports a different one, and any
                    // other value reports nothing.
                    when (newFragment.arguments?.getInt("VERIFY_TYPE")) {
                        2 -> {
                            OKashAnalytics.reportEvent(
                                "OK_login_create_password_page_in"
                            )
                        }

                        3 -> {
                            OKashAnalytics.reportEvent(
                                "OK_login_create_password_page_in"
                            )
                        }

                        4 -> {
                            OKashAnalytics.reportEvent(
                                "OK_login_reset_password_page_in"
                            )
                        }
                    }
                }
                "LoginPhoneFragment" -> {
                    // Unlike the other pages, this one is always added as a new fragment, whatever
                    // `pageStack` holds.
                    val transaction = activity.supportFragmentManager.beginTransaction()

                    // Replace whatever is in the fragment_container view with this fragment,
                    // and add the transaction to the back stack
                    transaction.replace(
                        R.id.login_operate_framelayout,
                        LoginPhoneFragment.newInstance(),
                        s
                    )
                    transaction.addToBackStack(s)

                    // Commit the transaction
                    transaction.commit()
                    OKashAnalytics.reportEvent(
                        "OK_login_phone_page_in"
                    )
                }
            }
        }

        fun onToastMessage(activity: LoginActivity, s: String?) {
            if (s?.isNotEmpty() == true) {
                showToast(activity, s)
                // `LiveData` replays its last value to new observers, for example after
                // recreation. Resetting to "" keeps the same toast from showing twice, and the
                // `isNotEmpty` check ignores that "".
                activity.loginViewModel.errorLiveData.value = ""
            }
        }

        fun onAlertMessage(activity: LoginActivity, s: String?) {
            if (s?.isNotEmpty() == true) {
                activity.toastLong(s)
                // Reset for the same reason as `errorLiveData`: an empty string is skipped when it
                // is re-delivered.
                activity.loginViewModel.captchaErrorLiveData.value = ""
            }
        }

        fun onLoginSuccess(activity: LoginActivity, b: Boolean?) {
            if (b == true) {
                // The session login runs only when a token is present. The mobile number is the
                // default country's `phoneRegionalCode` followed by the typed number, passed
                // through `formatPhoneNumber`.
                if (!TextUtils.isEmpty(activity.loginViewModel.token)) {
                    OkashSession.login(
                        activity,
                        LoginInfo(
                            mobile = formatPhoneNumber("${Country.getDefault().phoneRegionalCode}${activity.loginViewModel.phoneNumber}"),
                            token = activity.loginViewModel.token
                        ),
                        openBusinessData = JSONObject().put("isFromLogin", true)

                    )
                }
                // Resetting to `false` stops a replayed `true` from logging in again. The page
                // stack and token are also cleared, so none of them survive the attempt.
                activity.loginViewModel.privacyAgreedLiveData.value = false
                activity.loginViewModel.pageStack.clear()
                activity.loginViewModel.token = ""
            }
        }

        fun onLoadingChanged(activity: LoginActivity, b: Boolean?) {
            // A null or `false` value hides the loading indicator.
            if (b == true) {
                activity.showLoading()
            } else {
                activity.hideLoading()
            }
        }

        loginViewModel.completionLiveData.observe(this, Observer {
            onPopRequest(
                this,
                it
            )
        })
        loginViewModel.pageLiveData.observe(this, Observer {
            onPageChanged(
                this,
                it
            )
        })
        loginViewModel.errorLiveData.observe(this, Observer {
            onToastMessage(
                this,
                it
            )
        })
        loginViewModel.captchaErrorLiveData.observe(this, Observer {
            onAlertMessage(
                this,
                it
            )
        })
        loginViewModel.privacyAgreedLiveData.observe(this, Observer {
            onLoginSuccess(
                this,
                it
            )
        })
        loginViewModel.loadingLiveData.observe(this, Observer {
            onLoadingChanged(
                this,
                it
            )
        })
    }

    /**
     * Pops the top tracked page and notifies its fragment. It then decides how far the fragment
     * back stack should go. When no pages are tracked, the default back handling runs.
     */
    override fun onBackPressed() {
        // Fragment transactions are not allowed once state is saved, so back presses are ignored
        // then.
        if (supportFragmentManager.isStateSaved) {
            return
        }
        if (!loginViewModel.pageStack.isEmpty()) {
            var info = loginViewModel.pageStack.pop()
            val fragment = supportFragmentManager.findFragmentByTag(info.page)
            if (fragment is BackPressHandler) {
                fragment.handleBackPress()
            }
            // 回到验证码页面后，回退到更早进入到的页面，而不是回到注册密码这一步
            var drop = false
            if (!loginViewModel.pageStack.isEmpty()) {
                info = loginViewModel.pageStack.peek()
                // If the page now on top is a verification or reset-password page, every such page
                // on top is discarded. Example: [Phone, Verify, ResetPassword, X] pops X, then
                // ResetPassword and Verify. `popBackStack("LoginPhoneFragment", 0)` then returns
                // straight to the phone page.
                if (TextUtils.equals(
                        info.page,
                        "LoginVerificationCodeFragment"
                    ) ||
                    TextUtils.equals(
                        info.page,
                        "LoginResetPasswordFragment"
                    )
                ) {
                    // `drop` becomes `true` on the first pass, because the top was just checked to
                    // be one of those pages. If only such pages remain, the loop empties the stack
                    // without popping any fragment.
                    while (!loginViewModel.pageStack.isEmpty()) {
                        info = loginViewModel.pageStack.peek()
                        if (TextUtils.equals(
                                info.page,
                                "LoginVerificationCodeFragment"
                            ) ||
                            TextUtils.equals(
                                info.page,
                                "LoginResetPasswordFragment"
                            )
                        ) {
                            drop = true
                            loginViewModel.pageStack.pop()
                        } else if (drop) {
                            supportFragmentManager.popBackStack(info.page, 0)
                            break
                        }
                    }
                } else {
                    // A normal page is underneath, so the default handling pops one fragment
                    // transaction, which matches the single entry removed from `pageStack`.
                    super.onBackPressed()
                }
                // `info` now holds the page that becomes visible, or the last entry discarded, and
                // its tip and hint are shown.
                loginViewModel.tipLiveData.postValue(info.action)
                loginViewModel.hintLiveData.postValue(info.category)
            } else {
                // The popped entry was the only tracked page. Its transaction is undone at once,
                // then the default handling runs, which finishes the activity when no back-stack
                // entries remain.
                supportFragmentManager.popBackStackImmediate()
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // `requestWindowFeature` must run before any content is set, so window features and
        // status-bar flags come before `super.onCreate`. `setupStatusBar` must also come before
        // `setLightStatusBar`.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupStatusBar()
        setLightStatusBar()

        super.onCreate(savedInstanceState)
        // The phone number and page stack saved in `onSaveInstanceState` are read back here.
        if (savedInstanceState != null) {
            loginViewModel.phoneNumber = savedInstanceState.getString("phone") ?: ""
            val pageInfos =
                savedInstanceState.getParcelableArrayList<LoginViewModel.PageInfo>("pageInfos")
            // A `ViewModel` survives a configuration change with its stack still full. Only an
            // empty stack, as after the process was killed, is refilled from the saved list.
            if (pageInfos != null && loginViewModel.pageStack.isEmpty()) {
                loginViewModel.pageStack.addAll(pageInfos)
            }
        }
        findViewById<OKashActionBar>(R.id.login_action_bar).apply {
            elevation = 0.0f
            setTitleColor(ResourcesCompat.getColor(resources, R.color.white, null))
            // The action bar's back arrow goes through `onBackPressed`, so it uses the same
            // `pageStack` logic as the system back key.
            setBackNavigationListener {
                this@LoginActivity.onBackPressed()
            }
        }

        observeViewModel()
        // Fires on every layout pass of the window, which is how keyboard opening and closing is
        // detected.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener {
                adjustBottomContainer()
            }
        )

        // After recreation the `FragmentManager` restores the phone fragment under its tag, so the
        // first page is requested only when it is absent.
        if (supportFragmentManager.findFragmentByTag("LoginPhoneFragment") == null) {
            loginViewModel.navigateTo(
                LoginViewModel.PageInfo(
                    "LoginPhoneFragment",
                    getText(R.string.login_input_your_phone_number).toString(),
                    ""
                )
            )
        }

        // dot collector
        loginViewModel.bindDotViewModel(WeakReference(dotViewModel))
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the screen leaves the foreground.
        this.hideKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", loginViewModel.phoneNumber)
        // `putParcelableArrayList` needs an `ArrayList`, so the stack is copied into one under the
        // key `onCreate` reads back.
        outState.putParcelableArrayList(
            "pageInfos",
            ArrayList<LoginViewModel.PageInfo>(loginViewModel.pageStack)
        )
    }

    /**
     * Example: the first pass records a `bottomLimit` of 2000. When the keyboard opens, the
     * visible rect becomes top 900 and bottom 1200. The container height is set to 2000 - 900 =
     * 1100, and the scroll is posted to run after the relayout. Once the bottom is back at 2000,
     * the state is reset and the follow view is measured again.
     */
    private fun adjustBottomContainer() {
        val cayRect = Rect()
        findViewById<RelativeLayout>(R.id.login_bottom_container).getGlobalVisibleRect(
            cayRect
        )
        if (bottomLimit == Int.MAX_VALUE) {
            bottomLimit = cayRect.bottom
        }
        if (bottomLimit > cayRect.bottom) {
            // keyboard is show
            if (!keyboardShown) {
                // 控制底部容器高度
                findViewById<RelativeLayout>(R.id.login_bottom_container).layoutParams.height =
                    bottomLimit - cayRect.top
                findViewById<RelativeLayout>(R.id.login_bottom_container).requestLayout()

                findViewById<ScrollView>(R.id.login_activity_root).post {
                    scrollToFollowView(cayRect)
                }
                keyboardShown = true
            }
        } else {
            // If no view has the "follow" tag, the value stays 0, and `scrollToFollowView` will
            // not scroll.
            followViewBottom = 0 // 复位
            keyboardShown = false
            val followView =
                window?.decorView?.findViewWithTag<View>("follow")
            val followViewRef = WeakReference(followView)
            // Posting delays the measurement until after layout, so the rect reflects the restored
            // position.
            followView?.post { updateFollowBottom(followViewRef) }
        }
    }

    /**
     * The distance works out to `followViewBottom - cayRect.bottom`. With 1500 and 1200 it is 300,
     * so the view scrolls to y = 340, 40 px past the hidden amount. `smoothScrollTo` takes an
     * absolute position.
     */
    private fun scrollToFollowView(cayRect: Rect) {
        // 跟随视图的底部 - 底部容器的底部
        val scrollDistance =
            bottomLimit - cayRect.bottom - (bottomLimit - followViewBottom)
        if (scrollDistance > 0) {
            findViewById<ScrollView>(R.id.login_activity_root).smoothScrollTo(0, 40 + scrollDistance)
        }
    }

    private fun updateFollowBottom(followViewRef: WeakReference<View?>) {
        // The weak reference keeps the posted runnable from holding the view. A collected view
        // means nothing is measured.
        val followView = followViewRef.get() ?: return
        val followViewRect = Rect()
        followView.getGlobalVisibleRect(followViewRect)
        followViewBottom = followViewRect.bottom
    }

    /**
     * On API 21+ the status bar is made transparent and content is laid out behind it. Older
     * versions fall back to a translucent status bar. `systemUiVisibility` is assigned, not OR-ed,
     * so this replaces any earlier flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}

/*
 * Runs the app's start screens under Robolectric against the backend stub. Switches such as forced
 * upgrade and the guest page are flipped per test and reset in tearDown. Each test builds
 * activities directly, reads the intents they start from the shadows instead of following them,
 * then builds the next activity from that intent. setUp and logInNewUser drain the queue of
 * started intents, so nextStarted and afterCountdown see only what the step under test launched.
 * Tests that log in also log out in finally, since the session outlives the test.
 */
package com.bridenia.cash.credit.okash.nigeria.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.BackendStub
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import com.bridenia.cash.credit.okash.nigeria.R
import com.bridenia.cash.credit.okash.nigeria.deeplink.SchemeDispatchActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import team.okash.ApiServiceFactory
import team.okash.OKashActivity
import team.okash.TestBackend
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.guest.OKashGuestActivity
import team.okash.module.loan.activity.OKashLoopHomeActivity
import unnamed.BaseApplication
import unnamed.JumpHelper
import unnamed.DaggerOKashComponent
import unnamed.LoginInfo
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.formatPhoneNumber
import java.util.concurrent.TimeUnit
import team.okash.waitFor

/**
 * The start job: the launcher's splash, its version check and switches against the stand-in, and
 * where the splash leads (login, guest page, main screen); a forced upgrade; a deep link; and the
 * injection component that builds the screens' view models and members.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    private lateinit var stub: BackendStub
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        stub = TestBackend.pointAppAtIt()
        // The splash waits for the SMS permissions it asks for: the user has tapped "Allow".
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
        // Other tests share the process: start logged out, as the app's own logout leaves it.
        OkashSession.logout(app)
        // The locally stored guest-page switch is reset too. The guest test later clears both this
        // one and the stub's.
        PrefsStore.saveGuestPageVisible(false)
        // Empties any intents still queued, so later reads start from nothing.
        drainStarted()
    }

    @After
    fun tearDown() {
        // Restores the stub's switches even when a test failed before its own finally.
        BackendStub.setForcedUpgrade(false)
        BackendStub.setGuestPageVisible(false)
    }

    @Test
    fun launcherShowsSplashThenLoginWhenLoggedOut() {
        // The launcher entry must be the splash, which is checked on the launch intent the package
        // manager returns.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Runs the main looper's pending tasks, so the splash fragment is attached before its
        // views are looked up.
        ShadowLooper.idleMainLooper()
        // R.layout.a3's container holds the splash fragment with R.layout.aw's views.
        val container = splash.findViewById<View>(R.id.iz)
        assertNotNull(container)
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.iz) is SplashFragment)
        assertNotNull(container.findViewById<View>(R.id.marketing_activity_iv))
        assertNotNull(container.findViewById<View>(R.id.fl_skip))

        // When logged out with the guest switch off, the countdown leads to login.
        assertEquals(LoginActivity::class.java.name, afterCountdown(splash)?.component?.className)
        // The countdown was shown on the skip button before it ran out.
        assertTrue(splash.findViewById<TextView>(R.id.tv_skip).text.isNotEmpty())
    }

    @Test
    fun guestSwitchOnOpensGuestPage() {
        try {
            // With the guest switch on, the splash goes to the guest page instead of login.
            BackendStub.setGuestPageVisible(true)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertEquals(OKashGuestActivity::class.java.name, afterCountdown(splash)?.component?.className)
        } finally {
            BackendStub.setGuestPageVisible(false)
            PrefsStore.saveGuestPageVisible(false)
        }
    }

    /**
     * A user registered on the stand-in through the login screen's view model, which the component
     * builds with its repository, then logged in as the login screen stores it: the splash opens
     * the main screen.
     */
    @Test
    fun loggedInStartOpensMainScreen() {
        try {
            logInNewUser()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val next = afterCountdown(splash)
            // A stored session sends the splash to the main screen.
            assertEquals(OKashActivity::class.java.name, next?.component?.className)
            // The main screen is built from the splash's intent, so it sees the same extras.
            val main = Robolectric.buildActivity(OKashActivity::class.java, next).setup().get()
            ShadowLooper.idleMainLooper()
            assertFalse(main.isFinishing)
            // The tab bar is drawn below the pages, so a user can switch tabs.
            assertTrue(main.findViewById<View>(R.id.ll_tab_home).height > 0)
        } finally {
            OkashSession.logout(app)
        }
    }

    @Test
    fun componentBuildsViewModelsAndInjectsExecutors() {
        // The concrete component type exposes configProvider, which is used below.
        val component = (app as BaseApplication).component as DaggerOKashComponent
        // SplashViewModel has no constructor without its executors and repositories: viewModels()
        // gets it only through the component's factory.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertTrue(splash.getViewModel() is SplashViewModel)
        val login = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        assertNotNull(ViewModelProvider(login)[LoginViewModel::class.java].loginRepository)

        val loopHome = Robolectric.buildActivity(OKashLoopHomeActivity::class.java).create().get()
        // assertSame requires that the activity received the very instance the component provides.
        assertSame(component.configProvider.get(), loopHome.executors)
    }

    /** The forced upgrade offers only the update button; leaving it closes the app, never moves on. */
    @Test
    fun forcedUpgradeShowsDialogWithNoWayOn() {
        try {
            BackendStub.setForcedUpgrade(true)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // waitFor polls until a dialog is showing.
            val dialog = waitFor("upgrade dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            val view = dialog.window!!.decorView
            assertEquals("Update required", view.findViewById<TextView>(R.id.dialog_title).text.toString())
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dialog_confirm).visibility)
            // The cancel button is hidden or gone, which leaves no button that moves on.
            assertNotEquals(View.VISIBLE, view.findViewById<View>(R.id.dialog_cancel).visibility)
            // Advancing five seconds of main-looper time still starts nothing while the dialog is
            // up.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            assertNull(nextStarted(splash))
            // Pressing back on the dialog finishes the splash rather than skipping the upgrade.
            dialog.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertTrue(splash.isFinishing)
            assertNull(nextStarted(splash))
        } finally {
            BackendStub.setForcedUpgrade(false)
        }
    }

    /**
     * A link while the app is closed: the target is kept, the splash starts, and the main screen
     * (logged in) opens the target with its page key.
     */
    @Test
    fun deepLinkOpensItsTargetThroughSplashAndMain() {
        try {
            logInNewUser()
            // The outer link carries the real target in its action parameter: the account page
            // with the key COUPONS.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("dispatch://deeplink?action=dispatch://account?key=COUPONS"))
            link.setPackage(app.packageName)
            // Resolving the intent checks that the manifest routes this scheme to
            // SchemeDispatchActivity.
            val resolved = app.packageManager.resolveActivity(link, 0)
            assertEquals(SchemeDispatchActivity::class.java.name, resolved?.activityInfo?.name)
            val dispatch = Robolectric.buildActivity(SchemeDispatchActivity::class.java, link).setup().get()
            // With the app closed, the dispatcher sends the user to the splash first.
            val toSplash = nextStarted(dispatch)
            assertEquals(SplashActivity::class.java.name, toSplash?.component?.className)

            val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get()
            val toMain = afterCountdown(splash)
            assertEquals(OKashActivity::class.java.name, toMain?.component?.className)
            val main = Robolectric.buildActivity(OKashActivity::class.java, toMain).setup().get()
            ShadowLooper.idleMainLooper()
            // Once idle, the main screen starts the kept target itself.
            val target = nextStarted(main)!!
            assertEquals("COUPONS", target.getStringExtra("fragment_key"))
            // The fragment_key extra picks the page, and the intent must resolve to the account
            // container.
            val info = app.packageManager.resolveActivity(target, 0)
            assertEquals(OKashAccountContainerActivity::class.java.name, info?.activityInfo?.name)
        } finally {
            OkashSession.logout(app)
        }
    }

    /**
     * Banners open their pages: a logged-in user's splash banner opens the main screen, which opens
     * the banner's page through the app's link dispatcher; a home banner opens its page the same way.
     */
    @Test
    fun bannersOpenTheirPages() {
        try {
            logInNewUser()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val banner = splash.findViewById<View>(R.id.marketing_activity_iv)
            // Waits until the banner is enabled and has a click listener, so that the tap below
            // does something.
            waitFor("the splash banner") { banner.isEnabled && banner.hasOnClickListeners() }
            // Drops whatever the splash started so far, so the next read is the result of the
            // click.
            drainStarted()
            banner.performClick()
            val toMain = waitFor("main screen") { nextStarted(splash) }
            val main = Robolectric.buildActivity(OKashActivity::class.java, toMain).setup().get()
            // Feeds a link intent to the dispatcher and returns the page intent it starts.
            fun pageOpenedBy(link: Intent?): Intent {
                val dispatch = Robolectric.buildActivity(SchemeDispatchActivity::class.java, link).setup().get()
                return waitFor("the page") { nextStarted(dispatch) }
            }
            // The main screen passes the banner's link on, and the dispatcher turns it into the
            // INVITE page of the account container.
            val splashPage = pageOpenedBy(waitFor("the banner's link") { nextStarted(main) })
            assertEquals("INVITE", splashPage.getStringExtra("fragment_key"))
            assertEquals(OKashAccountContainerActivity::class.java.name, app.packageManager.resolveActivity(splashPage, 0)?.activityInfo?.name)

            // Takes the first home banner straight from the API, synchronously. It is opened
            // through JumpHelper with its own action type and link, and its code must come back as
            // the page key.
            val home = ApiServiceFactory().getLoanBanners().execute().body()!!.body!!.first()
            JumpHelper.openJump(main, home.actionType!!, home.skipUrl!!)
            val homePage = pageOpenedBy(nextStarted(main))
            assertEquals(home.code, homePage.getStringExtra("fragment_key"))
            assertEquals(OKashAccountContainerActivity::class.java.name, app.packageManager.resolveActivity(homePage, 0)?.activityInfo?.name)
        } finally {
            OkashSession.logout(app)
        }
    }

    /** Registers a new phone through LoginViewModel against the stand-in, then stores the session. */
    private fun logInNewUser() {
        // Created, not started: the screen's own observers stay inactive while its view model
        // (from the component) talks to the stand-in.
        val login = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        // The number is 80 plus eight digits from the clock; for example, a remainder of 5 gives
        // 8010000005. The prefix differs from the login tests' 81.
        val phone = "80" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        vm.phoneNumber = phone
        val mobile = formatPhoneNumber("234$phone")
        vm.captcha(2)
        val code = waitFor("registration code") { stub.lastOtp(mobile) }
        vm.checkCaptcha(2, code.toInt())
        waitFor("password page") { vm.pageLiveData.value?.takeIf { it == "LoginResetPasswordFragment" } }
        vm.register("Secret#2024", 2, "", login)
        val token = waitFor("token") { vm.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), token)
        // Stores the session as the login screen would after its own login, marked as coming from
        // login.
        OkashSession.login(login, LoginInfo(mobile, token), JSONObject().put("isFromLogin", true))
        // The login may queue a start, so the queue is drained and the splash's start is read
        // next.
        drainStarted()
    }

    /** Waits for the splash's requests, runs its countdown out and returns what it started. */
    private fun afterCountdown(splash: Activity): Intent? {
        return waitFor("what the splash starts") {
            // Each poll advances the main looper one second, so the countdown runs down across
            // polls.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            nextStarted(splash)
        }
    }

    private fun nextStarted(activity: Activity): Intent? =
        shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity

    private fun drainStarted() {
        // Each read pops one intent, and the loop ends when the queue is empty.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }
}

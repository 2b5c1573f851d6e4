/*
 * Drives LoginViewModel from a created LoginActivity against the test backend, reading one-time
 * codes and expected tokens from the stub and polling LiveData with waitFor. Verify types are
 * passed as numbers: 2 for registration, 3 for password login and 4 for password reset. Each test
 * uses a new phone number so its account does not clash with earlier ones. Each test logs out at
 * the end so later tests start without a session.
 */
package com.bridenia.cash.credit.okash.login

import androidx.lifecycle.ViewModelProvider
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import team.okash.TestBackend
import team.okash.api.RetrofitService
import team.okash.module.guest.OKashGuestActivity
import team.okash.module.guest.OKashGuestFragment
import team.okash.module.guest.OKashLoanGuestViewModel
import unnamed.CaptchaReq2
import unnamed.CheckCaptchaReq
import unnamed.LoginApi
import unnamed.Md5Utils
import unnamed.OkashSession
import unnamed.RegisterRequest
import unnamed.formatPhoneNumber
import team.okash.waitFor

/**
 * The login job through the login screen's view model (built by the component) against the
 * stand-in: a new phone registers with the code the stand-in sent, logs out, is refused with a
 * wrong password and logs in with its own. Then the branches: an unknown phone, a wrong code, a
 * reset password, and the guest page's trial.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    @Test
    fun newPhoneRegistersThenLogsInWithItsPasswordAndAWrongOneIsRefused() {
        val stub = TestBackend.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        val phone = newPhone()
        // The stub keys codes and tokens by the full number, which is 234 plus the local digits
        // passed through formatPhoneNumber.
        val mobile = formatPhoneNumber("234$phone")

        val (first, vm) = loginScreen()
        vm.phoneNumber = phone
        vm.captcha(2)
        // captcha(2) makes the stub issue a registration code, and waitFor polls until the code is
        // recorded for this number.
        val code = waitFor("registration code") { stub.lastOtp(mobile) }
        vm.checkCaptcha(2, code.toInt())
        // A correct code moves the view model to the page where the password is set.
        waitFor("password page") { vm.pageLiveData.value?.takeIf { it == "LoginResetPasswordFragment" } }
        vm.register("Secret#2024", 2, "", first)
        // An empty token means not logged in, so ifEmpty turns it into null and waitFor keeps
        // polling.
        val registered = waitFor("token") { vm.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), registered)
        // Logging out clears the stored session, so the second screen starts as a returning user.
        OkashSession.logout(app)

        val (again, vm2) = loginScreen()
        vm2.phoneNumber = phone
        vm2.login("Wrong#2024", 3, again)
        // The wrong password gives a non-empty error rather than a token.
        waitFor("refusal") { vm2.errorLiveData.value?.ifEmpty { null } }
        assertTrue("a refused password gives no token", vm2.token.isEmpty())

        vm2.login("Secret#2024", 3, again)
        val loggedIn = waitFor("token") { vm2.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), loggedIn)
        OkashSession.logout(app)
    }

    @Test
    fun unknownPhoneIsAskedForARegistrationCodeAndAWrongCodeKeepsItThere() {
        val stub = TestBackend.pointAppAtIt()
        val phone = newPhone()
        val (_, vm) = loginScreen()
        vm.checkPhone(phone)
        // Waits until a page is pushed on top of the phone page, then checks that it is the code
        // page set for registration (VERIFY_TYPE 2).
        val page = waitFor("code page") { vm.pageStack.lastOrNull()?.takeIf { it.page != "LoginPhoneFragment" } }
        assertEquals("LoginVerificationCodeFragment", page.page)
        assertEquals(2, page.arg!!.getInt("VERIFY_TYPE"))

        vm.captcha(2)
        val code = waitFor("registration code") { stub.lastOtp(formatPhoneNumber("234$phone")) }
        // Picks whichever of 111111 and 222222 differs from the real code, so the check is always
        // wrong.
        vm.checkCaptcha(2, if (code == "111111") 222222 else 111111)
        assertEquals("Wrong verification code", waitFor("refusal") { vm.errorLiveData.value?.ifEmpty { null } })
        // A refusal leaves the code page on top of the stack.
        assertEquals("LoginVerificationCodeFragment", vm.pageStack.peek().page)
    }

    @Test
    fun resetPasswordReplacesTheOldOne() {
        val stub = TestBackend.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        val phone = newPhone()
        val mobile = formatPhoneNumber("234$phone")
        // Registered beforehand, straight through the app's login API.
        val api = RetrofitService.instance.createService(LoginApi::class.java)
        api.captcha(CaptchaReq2(mobile, 2)).execute()
        api.checkCaptcha(CheckCaptchaReq(mobile, 2, stub.lastOtp(mobile).toInt())).execute()
        api.register(RegisterRequest(mobile, Md5Utils.md5("Secret#2024"), "")).execute()

        val (again, vm2) = loginScreen()
        vm2.checkPhone(phone)
        waitFor("password page") { vm2.pageStack.lastOrNull()?.takeIf { it.page == "LoginPasswordFragment" } }
        // The last code on record is noted, so the wait below accepts only a new reset code.
        val before = stub.lastOtp(mobile)
        vm2.captcha(4)
        val code = waitFor("reset code") { stub.lastOtp(mobile)?.takeIf { it != before } }
        vm2.checkCaptcha(4, code.toInt())
        waitFor("new password page") { vm2.pageStack.lastOrNull()?.takeIf { it.page == "LoginResetPasswordFragment" } }
        vm2.submit("Fresh#2025", 4, "", again)
        // The size check tells the return after the reset apart from the earlier visit to the same
        // password page.
        waitFor("back on the password page") { vm2.pageStack.lastOrNull()?.takeIf { it.page == "LoginPasswordFragment" && vm2.pageStack.size == 4 } }
        assertEquals(app.getString(R.string.login_psd_reset_succcess), vm2.errorLiveData.value)

        // The old password must now be refused and the new one accepted.
        vm2.login("Secret#2024", 3, again)
        assertEquals("Wrong phone number or password", waitFor("refusal") { vm2.errorLiveData.value?.takeIf { it.startsWith("Wrong") } })
        vm2.login("Fresh#2025", 3, again)
        val token = waitFor("token") { vm2.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), token)
        OkashSession.logout(app)
    }

    @Test
    fun guestPageListsProductsAndShowsTheTrialOfTheChosenOne() {
        TestBackend.pointAppAtIt()
        val guest = Robolectric.buildActivity(OKashGuestActivity::class.java).setup().get()
        val fragment = waitFor("guest page") { guest.supportFragmentManager.fragments.firstOrNull { it is OKashGuestFragment } }
        val vm = ViewModelProvider(fragment)[OKashLoanGuestViewModel::class.java]
        val products = waitFor("products") { vm.products.value?.ifEmpty { null } }
        // The trial items are computed for the chosen product. Their first amount must match the
        // first product's amount within 0.01.
        val trial = waitFor("trial") { vm.trialItems.value?.ifEmpty { null } }
        assertEquals(products.first().amount, trial.first().amount, 0.01)
        assertFalse(trial.first().dueDate.isEmpty())
        val list = guest.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // The list holds one row above the trial stages plus one row per stage.
        assertEquals(1 + trial.size, list.adapter!!.itemCount)
        // The term slots share the list's width; a stage row shows only the costs it has (no prepaid fee here).
        val row = waitFor("trial row laid out") { list.getChildAt(1) }
        assertEquals(list.width, guest.findViewById<android.view.View>(R.id.okash_term_selector).width)
        assertFalse(row.findViewById<android.view.View>(R.id.tv_prepaid_fee).isShown)
    }

    /**
     * Builds a 10-digit number: 81 followed by 10_000_000 plus the clock modulo 89_999_999. For
     * example, a remainder of 5 gives 8110000005.
     */
    private fun newPhone() = "81" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()

    private fun loginScreen(): Pair<FragmentActivity, LoginViewModel> {
        // The activity is created only, not started, and the view model comes from its
        // ViewModelProvider, so it is the one the screen itself uses.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        return activity to ViewModelProvider(activity)[LoginViewModel::class.java]
    }
}

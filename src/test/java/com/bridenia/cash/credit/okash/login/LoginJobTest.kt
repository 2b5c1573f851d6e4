package com.bridenia.cash.credit.okash.login

import androidx.lifecycle.ViewModelProvider
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import team.okash.TestBackend
import unnamed.OkashSession
import unnamed.formatPhoneNumber

/**
 * The login job through the login screen's view model (built by the component) against the
 * stand-in: a new phone registers with the code the stand-in sent, logs out, is refused with a
 * wrong password and logs in with its own.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    @Test
    fun newPhoneRegistersThenLogsInWithItsPasswordAndAWrongOneIsRefused() {
        val stub = TestBackend.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        val phone = "81" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        val mobile = formatPhoneNumber("234$phone")

        val first = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        val vm = ViewModelProvider(first)[LoginViewModel::class.java]
        vm.phoneNumber = phone
        vm.captcha(2)
        val code = waitFor { stub.lastOtp(mobile) }
        vm.checkCaptcha(2, code.toInt())
        waitFor { vm.pageLiveData.value?.takeIf { it == "LoginResetPasswordFragment" } }
        vm.register("Secret#2024", 2, "", first)
        val registered = waitFor { vm.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), registered)
        OkashSession.logout(app)

        val again = Robolectric.buildActivity(LoginActivity::class.java).create().get()
        val vm2 = ViewModelProvider(again)[LoginViewModel::class.java]
        vm2.phoneNumber = phone
        vm2.login("Wrong#2024", 3, again)
        waitFor { vm2.errorLiveData.value?.ifEmpty { null } }
        assertTrue("a refused password gives no token", vm2.token.isEmpty())

        vm2.login("Secret#2024", 3, again)
        val loggedIn = waitFor { vm2.token.ifEmpty { null } }
        assertEquals(stub.tokenOf(mobile), loggedIn)
        OkashSession.logout(app)
    }

    private fun <T> waitFor(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}

package team.okash.module.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import team.okash.TestBackend
import backend.BackendStub
import com.bridenia.cash.credit.okash.common.analytics.FirebaseMessagingService
import unnamed.CaptchaReq2
import unnamed.CheckCaptchaReq
import unnamed.Md5Utils
import unnamed.RegisterRequest

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobTest {

    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        stub = TestBackend.pointAppAtIt()
    }

    /**
     * A logged-in user's account tab: a bank account added through the bank screen (the stand-in
     * keeps it and the screen closes), and the messages page showing the stand-in's welcome message.
     */
    @Test
    fun bankAccountIsAddedAndMessagesShow() {
        val main = logIn()
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        idle(1500)

        val bank = Robolectric.buildActivity(OKashBankActivity::class.java).setup().get()
        idle(1500)
        bank.findViewById<View>(team.okash.R.id.internal_item).performClick()
        idle(300)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup!!.contentView.let { v: View -> if (v is android.widget.ListView) v else (v as ViewGroup).getChildAt(0) } as android.widget.ListView
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        idle(300)
        bank.findViewById<android.widget.EditText>(team.okash.R.id.et_bank_account).setText("0123456789")
        bank.findViewById<View>(team.okash.R.id.btn_validate).performClick()
        idle(2000)
        assertTrue("the bank screen closes once the account is added", bank.isFinishing)

        main.findViewById<View>(team.okash.R.id.ll_item_msg).performClick()
        idle(300)
        val messages = follow()!!
        idle(4000)
        assertTrue(texts(messages.window.decorView).any { it.contains("Welcome") })
    }

    private fun follow(): Activity? {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun logIn(): Activity {
        val phone = "80" + (10000000 + (System.nanoTime() % 89999999)).toString()
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken("fcm-$phone")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        vm.phoneNumber = phone
        val mobile = "234$phone"
        vm.loginRepository.getCaptcha(CaptchaReq2(mobile, 2)).observeForever { }
        idle(800)
        vm.loginRepository.checkCaptcha(CheckCaptchaReq(mobile, 2, stub.lastOtp(mobile).toInt())).observeForever { }
        idle(800)
        vm.loginRepository.register(RegisterRequest(mobile, Md5Utils.md5("secret1"), "")).observeForever { }
        idle(800)
        vm.login("secret1", 3, login)
        idle(1500)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(login).nextStartedActivity
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        val main = Robolectric.buildActivity(cls, next).setup().get()
        idle(1500)
        return main
    }

    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun texts(v: View): List<String> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOfNotNull((v as? TextView)?.text?.toString()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
}

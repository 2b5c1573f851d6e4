package team.okash.module.loan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import team.okash.OKashActivity
import team.okash.R
import team.okash.TestBackend
import team.okash.api.RetrofitService
import team.okash.module.loan.activity.OKashLoopHomeActivity
import team.okash.module.loop.status.OKashFailedLoopLoanFragment
import team.okash.module.loop.status.OKashLoopStatusActivity
import team.okash.module.loop.status.OKashSuccessLoopLoanFragment
import team.okash.module.loop.status.OKashTransferringLoopLoanFragment
import unnamed.CaptchaReq
import unnamed.CheckCaptchaReq
import unnamed.ConfigCache
import unnamed.LoginApi
import unnamed.OkashSession
import unnamed.RegisterRequest
import unnamed.md5
import team.okash.pause
import team.okash.waitFor

/**
 * J4/J5/J20: a logged-in user with a complete profile sees the limit on the home tab, applies
 * (term, amount, coupon), confirms and follows the loan's status, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ApplyJobTest {

    private lateinit var stub: BackendStub
    private lateinit var phone: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        info.requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        // Location is on, as the get-funds button asks before it checks the offer.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        }
        shadowOf(app).grantPermissions(*unnamed.Permissions.basicPermissions)
        stub = TestBackend.pointAppAtIt()
        ConfigCache.setAll(emptyMap())
        phone = "0813" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        registerAndLogIn()
        assertTrue(stub.completeProfile(phone))
    }

    /** Registers a new phone through the app's login API and keeps its session as login does. */
    private fun registerAndLogIn() {
        val api = RetrofitService.instance.createService(LoginApi::class.java)
        api.captcha(CaptchaReq(phone, 2)).execute()
        api.checkCaptcha(CheckCaptchaReq(phone, 2, stub.lastOtp(phone)!!.toInt())).execute()
        val token = api.register(RegisterRequest(phone, md5("pass1234"), "")).execute().body()?.body?.token
        OkashSession.saveMobile(phone)
        OkashSession.saveToken(token!!)
    }

    @Test
    fun `home tab shows the limit, the user applies, confirms and sees the loan paid out`() {
        val main = Robolectric.buildActivity(OKashActivity::class.java).setup().get()
        val quota = waitFor("limit on the home tab") {
            main.findViewById<TextView?>(R.id.tv_quota)?.text?.toString()?.takeIf { it.contains("50,000") }
        }
        assertTrue(quota, quota.contains("50,000"))
        main.findViewById<View>(R.id.btn_next).performClick()
        val home = follow(main, OKashLoopHomeActivity::class.java)

        // The offer's top amount and first term are chosen, with the cost trial shown.
        waitFor("trial of the default choice") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        assertEquals("50000", home.findViewById<EditText>(R.id.et_loan_amount).text.toString())
        home.findViewById<EditText>(R.id.et_loan_amount).setText("20000")
        pause(600)
        waitFor("trial of 20000") { text(home, R.id.tv_loan_trial).takeIf { "20" in it } }

        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        assertEquals("₦20,000", (sheet.findViewById<TextView>(R.id.okash_confirm_loan_amount)).text.toString().replace(".00", ""))
        sheet.findViewById<View>(R.id.submit_tv).performClick()

        val status = follow(home, OKashLoopStatusActivity::class.java) as OKashLoopStatusActivity
        assertTrue(home.isFinishing)
        waitFor("transferring page") {
            status.supportFragmentManager.fragments.firstOrNull { it is OKashTransferringLoopLoanFragment }
        }
        stub.disburseNow()
        pause(10_000)
        waitFor("success page") {
            status.supportFragmentManager.fragments.firstOrNull { it is OKashSuccessLoopLoanFragment }
        }
        // The limit is taken: a second application is refused with the stand-in's reason.
        val again = openApplyScreen()
        waitFor("the limit left") { again.findViewById<EditText>(R.id.et_loan_amount).text.toString().takeIf { it == "30000" } }
        waitFor("trial of the limit left") { text(again, R.id.tv_loan_trial).ifEmpty { null } }
        ShadowToast.reset()
        again.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { "in progress" in it || "limit" in it } }
    }

    @Test
    fun `choosing a term and an amount sets the product and the trial, an amount above the limit is refused`() {
        val home = openApplyScreen()
        val first = waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        home.findViewById<View>(R.id.okash_term_tenure).performClick()
        val list = waitFor("term list") { (shownDialog() as? AlertDialog)?.listView }
        assertEquals(4, list.adapter.count)
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        val tenure = text(home, R.id.okash_term_tenure)
        assertTrue(tenure, "30" in tenure)
        assertEquals("P30", home.prodId)
        val third = waitFor("trial of the 30-day term") { text(home, R.id.tv_loan_trial).takeIf { it.isNotEmpty() && it != first } }
        assertEquals(1, third.lines().size)

        ShadowToast.reset()
        home.findViewById<EditText>(R.id.et_loan_amount).setText("90000")
        pause(600)
        val refusal = waitFor("amount refused") { ShadowToast.getTextOfLatestToast() }
        assertTrue(refusal, refusal.contains("above your available limit"))
        ShadowToast.reset()
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("apply refused") { ShadowToast.getTextOfLatestToast()?.takeIf { "limit" in it } }
        settle()
        assertNull(shownDialog()?.findViewById<View?>(R.id.submit_tv))
    }

    @Test
    fun `a chosen coupon lowers the trial and the confirm sheet's total`() {
        val home = openApplyScreen()
        // 50000 over 7 days: 1050 interest, more than the 500 coupon.
        val plain = waitFor("trial without coupon") { home.loanViewModel.trialResult.value?.trial?.takeIf { it.first().amount == 50000.0 } }
        home.findViewById<View>(R.id.tv_loan_coupon).performClick()
        val list = waitFor("coupon list") { (shownDialog() as? AlertDialog)?.listView }
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0L)
        assertNotNull(home.selectedCoupon)
        assertEquals("Interest discount", text(home, R.id.tv_loan_coupon))
        val discounted = waitFor("trial with coupon") {
            home.loanViewModel.trialResult.value?.trial?.takeIf { t -> t.sumOf { it.couponAmount } > 0 }
        }
        assertEquals(500.0, discounted.sumOf { it.couponAmount }, 0.001)
        assertEquals(plain.sumOf { it.amountDue }, discounted.sumOf { it.amountDue }, 0.001)

        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        val total = sheet.findViewById<TextView>(R.id.okash_total_repayment_amount).text.toString()
        val expected = plain.sumOf { it.amountDue } - 500
        assertEquals(unnamed.AmountFormatter.formatNaira(expected), total)
    }

    @Test
    fun `with contract templates the sheet submits only once the terms are accepted, closing it confirms nothing`() {
        ConfigCache.setAll(mapOf("contract.switch.before" to "1"))
        val home = openApplyScreen()
        waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        val box = sheet.findViewById<CheckBox>(R.id.terms_of_service_cb)
        waitFor("contract names") { sheet.findViewById<TextView>(R.id.condition_tv).text?.toString()?.ifEmpty { null } }
        assertEquals(View.VISIBLE, box.visibility)
        assertFalse(sheet.findViewById<View>(R.id.submit_tv).isEnabled)
        box.isChecked = true
        assertTrue(sheet.findViewById<View>(R.id.submit_tv).isEnabled)
        box.isChecked = false
        assertFalse(sheet.findViewById<View>(R.id.submit_tv).isEnabled)

        sheet.findViewById<View>(R.id.iv_close).performClick()
        settle()
        assertFalse(sheet.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
    }

    @Test
    fun `a failed disbursement shows the failed page`() {
        val home = openApplyScreen()
        waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        stub.failNextDisbursement()
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
            .findViewById<View>(R.id.submit_tv).performClick()
        val status = follow(home, OKashLoopStatusActivity::class.java) as OKashLoopStatusActivity
        stub.disburseNow()
        pause(10_000)
        waitFor("failed page") { status.supportFragmentManager.fragments.firstOrNull { it is OKashFailedLoopLoanFragment } }
        assertTrue(status.supportFragmentManager.fragments.none { it is OKashSuccessLoopLoanFragment })
    }

    private fun openApplyScreen(): OKashLoopHomeActivity =
        Robolectric.buildActivity(
            OKashLoopHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OKashLoopHomeActivity::class.java)
        ).setup().get()

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = waitFor("start of ${cls.simpleName}") {
            (shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.component?.className == cls.name }
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString().orEmpty()

    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
}

/*
 * Drives the loan application under Robolectric with a paused main looper, from the home tab's
 * limit through the apply screen, confirm sheet, loan OTP and status page. Each test starts from a
 * freshly registered, logged-in phone whose profile the backend stub has marked complete, with
 * cleared preferences, granted permissions and location on. Screens are never started by the
 * framework here: follow takes the next started intent and builds that activity. waitFor polls
 * until a view, dialog, toast or view-model value appears. The stub's OTPs, disbursement controls
 * and the config cache decide which branch each screen takes.
 */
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import team.okash.android.widget.codeinput.OKashCodeInputFieldView
import team.okash.api.RetrofitService
import team.okash.module.account.OKashBankActivity
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.loan.activity.OKashLoopHomeActivity
import team.okash.module.loop.status.OKashFailedLoopLoanFragment
import team.okash.module.loop.status.OKashLoopStatusActivity
import team.okash.module.loop.status.OKashSuccessLoopLoanFragment
import team.okash.module.loop.status.OKashTransferringLoopLoanFragment
import team.okash.module.otpauth.OKashOTPAuthActivity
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
 * A logged-in user with a complete profile sees the limit on the home tab, applies
 * (term, amount, purpose, receiving account, coupon), passes the contract and the loan OTP, confirms
 * and follows the loan's status, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ApplyJobTest {

    /**
     * The backend stub from TestBackend.pointAppAtIt(). Tests read OTPs from it and trigger or
     * fail payouts through it.
     */
    private lateinit var stub: BackendStub
    /**
     * The number registered in setUp. The stub's lastOtp and completeProfile are looked up by it.
     */
    private lateinit var phone: String

    /**
     * The order matters. Preferences are cleared before anything reads them, and permissions and
     * location are set before any screen is built. The app is pointed at the stub before the login
     * API is used, and the config cache is emptied so no switch is on unless a test sets it. Only
     * then is the phone registered and its profile completed.
     */
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh phone: nothing kept by an earlier test (OTP count-down, retention offers shown).
        unnamed.PrefsStore.prefs.edit().clear().commit()
        // With GET_PERMISSIONS the package info carries the manifest's requested permissions; when
        // there are none the array is null and let skips the grant.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        info.requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        // Location is on, as the get-funds button asks before it checks the offer.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        }
        stub = TestBackend.pointAppAtIt()
        ConfigCache.setAll(emptyMap())
        // Last seven digits of nanoTime, zero-padded after "0813". For example, a remainder of 42
        // gives "08130000042", so each run registers an 11-digit number the stub has not seen.
        phone = "0813" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        registerAndLogIn()
        // setUp fails here if the stub will not complete the profile, so no test runs against a
        // half-built user.
        assertTrue(stub.completeProfile(phone))
    }

    /**
     * A getter, so each access builds a new service from RetrofitService.instance as it stands at
     * that moment, which is after pointAppAtIt.
     */
    private val api get() = RetrofitService.instance.createService(LoginApi::class.java)

    /** Registers a new phone through the app's login API and keeps its session as login does. */
    private fun registerAndLogIn() {
        api.captcha(CaptchaReq(phone, 2)).execute()
        // The check reuses type 2 and the code lastOtp reads for this phone, so it answers the
        // request made on the line before.
        api.checkCaptcha(CheckCaptchaReq(phone, 2, stub.lastOtp(phone)!!.toInt())).execute()
        val token = api.register(RegisterRequest(phone, md5("pass1234"), "")).execute().body()?.body?.token
        OkashSession.saveMobile(phone)
        OkashSession.saveToken(token!!)
    }

    @Test
    fun `home tab shows the limit, the user applies, confirms and sees the loan paid out`() {
        // setup() runs create, start and resume. The limit arrives later, so the text is polled
        // until it contains "50,000".
        val main = Robolectric.buildActivity(OKashActivity::class.java).setup().get()
        val quota = waitFor("limit on the home tab") {
            main.findViewById<TextView?>(R.id.tv_quota)?.text?.toString()?.takeIf { it.contains("50,000") }
        }
        // The shown text is the assertion message, so a failure prints what the tab displayed.
        assertTrue(quota, quota.contains("50,000"))
        // The apply screen is built by follow from the intent the button fires.
        main.findViewById<View>(R.id.btn_next).performClick()
        val home = follow(main, OKashLoopHomeActivity::class.java)

        // The offer's top amount and first term are chosen, with the cost trial shown.
        waitFor("trial of the default choice") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        // The default amount is the offer's top amount, 50000.
        assertEquals("50000", home.findViewById<EditText>(R.id.et_loan_amount).text.toString())
        home.findViewById<EditText>(R.id.et_loan_amount).setText("20000")
        // The pause lets the screen react to the edit before the trial is polled for a value
        // containing "20".
        pause(600)
        waitFor("trial of 20000") { text(home, R.id.tv_loan_trial).takeIf { "20" in it } }
        choosePurpose(home)

        // A new receiving account from the account sheet's add row; then the earlier one is chosen again
        // and receives the loan (the confirm sheet shows the account the application went out with).
        waitFor("the profile's account") { text(home, R.id.tv_loan_account).takeIf { it.endsWith("6789") } }
        // The last row of the account sheet is the add-account row.
        accountRows(home).last().performClick()
        val bank = follow(home, OKashBankActivity::class.java)
        // Bank name and code are set directly on the activity, skipping its bank picker.
        bank.bankName = "Access Bank"
        bank.bankCode = "044"
        bank.findViewById<EditText>(R.id.et_bank_account).setText("0987654321")
        bank.findViewById<View>(R.id.btn_validate).performClick()
        waitFor("the new account on the apply screen") { text(home, R.id.tv_loan_account).takeIf { it.endsWith("4321") } }
        // The first row is the profile's account. Choosing it moves the label back to the number
        // ending 6789.
        accountRows(home).first().performClick()
        assertTrue(text(home, R.id.tv_loan_account).endsWith("6789"))

        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        // The confirm sheet is told apart from other dialogs, such as the account sheet, by its
        // submit_tv view.
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        // Removing ".00" lets one expectation cover both formats: "₦20,000.00" becomes "₦20,000".
        assertEquals("₦20,000", (sheet.findViewById<TextView>(R.id.okash_confirm_loan_amount)).text.toString().replace(".00", ""))
        // The full number ending 6789 proves the reselected account, not the one just added, went
        // out with the application.
        assertEquals("0123456789", sheet.findViewById<TextView>(R.id.tv_bank_account_num).text.toString())
        // The stand-in's contract switch shows the terms, to be accepted before submitting.
        val terms = waitFor("contract terms") { sheet.findViewById<CheckBox>(R.id.terms_of_service_cb).takeIf { it.visibility == View.VISIBLE } }
        terms.isChecked = true
        sheet.findViewById<View>(R.id.submit_tv).performClick()

        // The stand-in asks for the loan OTP first: the code sent to the phone confirms the loan.
        val otp = follow(home, OKashOTPAuthActivity::class.java)
        waitFor("loan OTP sent") { otp.findViewById<TextView>(R.id.tv_phone_tips).text?.toString()?.ifEmpty { null } }
        // The stub's latest code for this phone is the loan OTP just sent.
        otp.findViewById<OKashCodeInputFieldView>(R.id.otp_field).insertCode(stub.lastOtp(phone)!!)
        val status = follow(home, OKashLoopStatusActivity::class.java) as OKashLoopStatusActivity
        // After confirmation the apply screen finishes and the status screen takes over.
        assertTrue(home.isFinishing)
        waitFor("transferring page") {
            status.supportFragmentManager.fragments.firstOrNull { it is OKashTransferringLoopLoanFragment }
        }
        // Payout is triggered explicitly. The long pause gives the status screen's pending work
        // time to run before the success fragment is sought.
        stub.disburseNow()
        pause(10_000)
        val success = waitFor("success page") {
            status.supportFragmentManager.fragments.firstOrNull { it is OKashSuccessLoopLoanFragment }
        }
        // Leaving the success page, the home tab loads again and offers the loan's repayment.
        success.requireView().findViewById<View>(R.id.btn_success_view_detail).performClick()
        // The main activity built at the start is still alive, and its home tab now shows the
        // 20,000 owed.
        waitFor("home shows the loan") { text(main, R.id.tv_outstanding_amount).takeIf { "20,000" in it } }
        // The limit is taken: a second application is refused with the stand-in's reason.
        val again = openApplyScreen()
        // The amount left is the limit less the loan: 50000 − 20000 = 30000.
        waitFor("the limit left") { again.findViewById<EditText>(R.id.et_loan_amount).text.toString().takeIf { it == "30000" } }
        waitFor("trial of the limit left") { text(again, R.id.tv_loan_trial).ifEmpty { null } }
        // Clearing toasts means the toast read next can only come from this tap.
        ShadowToast.reset()
        again.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { "in progress" in it || "limit" in it } }
    }

    @Test
    fun `choosing a term and an amount sets the product and the trial, an amount above the limit is refused`() {
        val home = openApplyScreen()
        // The default trial is kept so a change can be detected after choosing a term.
        val first = waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        home.findViewById<View>(R.id.okash_term_tenure).performClick()
        // The term picker is an AlertDialog whose list holds the four terms.
        val list = waitFor("term list") { (shownDialog() as? AlertDialog)?.listView }
        assertEquals(4, list.adapter.count)
        // Position 2 is the third term, which sets a 30-day tenure and product "P30".
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2L)
        val tenure = text(home, R.id.okash_term_tenure)
        assertTrue(tenure, "30" in tenure)
        assertEquals("P30", home.prodId)
        // Polling continues until the trial differs from the default one, so a stale value is not
        // read.
        val third = waitFor("trial of the 30-day term") { text(home, R.id.tv_loan_trial).takeIf { it.isNotEmpty() && it != first } }
        assertEquals(1, third.lines().size)

        ShadowToast.reset()
        // 90000 is above the 50000 limit, so the edit alone raises the refusal toast.
        home.findViewById<EditText>(R.id.et_loan_amount).setText("90000")
        pause(600)
        val refusal = waitFor("amount refused") { ShadowToast.getTextOfLatestToast() }
        assertTrue(refusal, refusal.contains("above your available limit"))
        ShadowToast.reset()
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("apply refused") { ShadowToast.getTextOfLatestToast()?.takeIf { "limit" in it } }
        // After draining the looper no confirm sheet is showing, so the refused apply opened
        // nothing.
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
        // The first coupon in the list is chosen.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0L)
        assertNotNull(home.selectedCoupon)
        assertEquals("Interest discount", text(home, R.id.tv_loan_coupon))
        val discounted = waitFor("trial with coupon") {
            home.loanViewModel.trialResult.value?.trial?.takeIf { t -> t.sumOf { it.couponAmount } > 0 }
        }
        // With the coupon the trial reports a 500 discount in couponAmount.
        assertEquals(500.0, discounted.sumOf { it.couponAmount }, 0.001)
        // amountDue stays the same with the coupon, so the discount lives only in couponAmount.
        // The sheet's total therefore comes from amountDue minus 500.
        assertEquals(plain.sumOf { it.amountDue }, discounted.sumOf { it.amountDue }, 0.001)

        choosePurpose(home)
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        val total = sheet.findViewById<TextView>(R.id.okash_total_repayment_amount).text.toString()
        // Example: if the plain amountDue sums to X, the sheet must show formatNaira(X − 500),
        // using the app's own formatter for the exact string.
        val expected = plain.sumOf { it.amountDue } - 500
        assertEquals(unnamed.AmountFormatter.formatNaira(expected), total)
    }

    @Test
    fun `with a coupon chosen the trial line shows the confirm sheet's total`() {
        val home = openApplyScreen()
        waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        home.findViewById<View>(R.id.tv_loan_coupon).performClick()
        val list = waitFor("coupon list") { (shownDialog() as? AlertDialog)?.listView }
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0L)
        waitFor("trial with coupon") { home.loanViewModel.trialResult.value?.trial?.takeIf { t -> t.sumOf { it.couponAmount } > 0 } }
        choosePurpose(home)
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        val total = sheet.findViewById<TextView>(R.id.okash_total_repayment_amount).text.toString()
        // The trial label ends with two spaces and then the sheet's total, character for
        // character.
        assertTrue(text(home, R.id.tv_loan_trial), text(home, R.id.tv_loan_trial).endsWith("  $total"))
    }

    @Test
    fun `with contract templates the sheet submits only once the terms are accepted, closing it confirms nothing`() {
        // The config is set before the screen is built, so the confirm sheet sees the contract
        // switch on.
        ConfigCache.setAll(mapOf("contract.switch.before" to "1"))
        val home = openApplyScreen()
        waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        choosePurpose(home)
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        val sheet = waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
        val box = sheet.findViewById<CheckBox>(R.id.terms_of_service_cb)
        // The contract names are loaded before the box is checked, so the box's visibility is read
        // after the sheet has filled in.
        waitFor("contract names") { sheet.findViewById<TextView>(R.id.condition_tv).text?.toString()?.ifEmpty { null } }
        assertEquals(View.VISIBLE, box.visibility)
        // Submit follows the checkbox both ways: disabled, enabled once checked, disabled again
        // once unchecked.
        assertFalse(sheet.findViewById<View>(R.id.submit_tv).isEnabled)
        box.isChecked = true
        assertTrue(sheet.findViewById<View>(R.id.submit_tv).isEnabled)
        box.isChecked = false
        assertFalse(sheet.findViewById<View>(R.id.submit_tv).isEnabled)

        sheet.findViewById<View>(R.id.iv_close).performClick()
        settle()
        assertFalse(sheet.isShowing)
        // No started intent and an unfinished apply screen show that closing the sheet submitted
        // nothing.
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
    }

    @Test
    fun `a failed disbursement shows the failed page`() {
        val home = openApplyScreen()
        waitFor("default trial") { text(home, R.id.tv_loan_trial).ifEmpty { null } }
        // The failure is armed before confirming, so it applies to this loan's payout.
        stub.failNextDisbursement()
        // A loan OTP checked just before means submit goes straight to the status screen, so
        // follow looks for that screen and not the OTP one.
        loanOtpChecked()
        choosePurpose(home)
        home.findViewById<View>(R.id.btn_loop_home_apply).performClick()
        waitFor("confirm sheet") { shownDialog()?.takeIf { it.findViewById<View?>(R.id.submit_tv) != null } }
            .findViewById<View>(R.id.submit_tv).performClick()
        val status = follow(home, OKashLoopStatusActivity::class.java) as OKashLoopStatusActivity
        stub.disburseNow()
        pause(10_000)
        waitFor("failed page") { status.supportFragmentManager.fragments.firstOrNull { it is OKashFailedLoopLoanFragment } }
        // Only the failed page is present; no success fragment was added.
        assertTrue(status.supportFragmentManager.fragments.none { it is OKashSuccessLoopLoanFragment })
    }

    @Test
    fun `back on the apply screen offers the apply coupon once, then leaves`() {
        val home = openApplyScreen()
        // Back is pressed only once the view model holds a retention offer; without it the first
        // back would just leave.
        waitFor("retain coupon") { ViewModelProvider(home)[OKashOnBackPressedInterceptorViewModel::class.java].retainCouponLiveData.value }
        home.onBackPressed()
        settle()
        assertFalse(home.isFinishing)
        // single() also asserts the offer dialog was added exactly once.
        val offer = home.supportFragmentManager.fragments.filterIsInstance<OKashRetainCouponDialog>().single()
        offer.dismiss()
        settle()
        // With the offer already shown and dismissed, a second back finishes the screen.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    /** Picks the purpose of row [index] from the apply screen's purpose sheet, as a user taps it; its name. */
    private fun choosePurpose(home: OKashLoopHomeActivity, index: Int = 1): String {
        home.findViewById<View>(R.id.tv_loan_purpose_des).performClick()
        val rows = waitFor("purpose sheet") {
            home.purposeDialog?.dialog?.findViewById<RecyclerView>(R.id.loan_purpose_recycler_view)?.takeIf { it.childCount > index }
        }
        rows.getChildAt(index).performClick()
        return text(home, R.id.tv_loan_purpose_des)
    }

    /** The rows of the apply screen's account sheet, opened as a user does (the last row adds an account). */
    private fun accountRows(home: OKashLoopHomeActivity): List<View> {
        home.findViewById<View>(R.id.tv_loan_account).performClick()
        val list = waitFor("account sheet") { shownDialog()?.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount > 1 } }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The loan OTP of this phone was checked a moment ago, so confirming asks for none. */
    private fun loanOtpChecked() {
        api.captcha(CaptchaReq(phone, 1)).execute()
        api.checkCaptcha(CheckCaptchaReq(phone, 1, stub.lastOtp(phone)!!.toInt())).execute()
    }

    /**
     * Built directly with a bare intent, so the screen loads the offer itself rather than arriving
     * from the home tab.
     */
    private fun openApplyScreen(): OKashLoopHomeActivity =
        Robolectric.buildActivity(
            OKashLoopHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OKashLoopHomeActivity::class.java)
        ).setup().get()

    /**
     * Each poll checks the source activity's started intents, then the application's, for screens
     * started through the app context. Reading an intent consumes it, and one for another class is
     * dropped while polling goes on.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = waitFor("start of ${cls.simpleName}") {
            (shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.component?.className == cls.name }
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Returns "" when the view is missing or has no text, which is why the polls use ifEmpty or
     * takeIf to keep waiting.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString().orEmpty()

    /**
     * Only the latest dialog, and only while it is showing; a dismissed one reads as null.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Five rounds of idling with 20 ms sleeps, so work posted to the main looper from other
     * threads within about 100 ms also runs.
     */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
}

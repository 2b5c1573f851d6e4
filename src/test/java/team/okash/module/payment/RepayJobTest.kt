/*
 * Exercises the repayment screens against the backend stub under Robolectric. setUp registers a
 * phone, adds a bank account and confirms a 10000 loan on product P14 through the API while
 * holding the payout back. Each test therefore starts with an application that is paid out only
 * when a test calls disburseNow. Tests build the repay, card, card-OTP, paid and repayment-code
 * activities, move between them with follow, and find views by resource name through id and v, so
 * a wrong name fails with "no id". Expected amounts go through AmountFormatter, matching the app's
 * own formatting.
 */
package team.okash.module.payment

import androidx.lifecycle.ViewModelProvider
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import team.okash.api.RetrofitService
import team.okash.bean.ApplyReq
import team.okash.bean.RepaymentOrder
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.loan.activity.OKashPaidActivity
import team.okash.module.loan.activity.OKashRepayCodeActivity
import team.okash.module.loop.status.OKashLoopStatusActivity
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity
import team.okash.module.repaymentcard.OKashRepaymentCardVerifyContainerActivity
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import unnamed.AddBankAccountRequest
import unnamed.AmountFormatter
import unnamed.ApplyIdReq
import unnamed.CaptchaReq2
import unnamed.CardListReq
import unnamed.CheckCaptchaReq
import unnamed.LoginApi
import unnamed.Md5Utils
import unnamed.OkashSession
import unnamed.RegisterRequest
import unnamed.UserPrefs
import team.okash.waitFor

/**
 * Repayment: a borrower sees the paid-out loan on the repayment tab, repays part
 * with a new debit card bound through its OTP step (the tab shows the new amount), then the rest with
 * the saved card and sees the success page and the review prompt; gets a repayment code from the
 * agent channel and the agents of an area. Then the rules these rest on.
 */
@RunWith(RobolectricTestRunner::class)
class RepayJobTest {

    /**
     * Stub used for OTPs and payouts.
     */
    private lateinit var stub: BackendStub
    private lateinit var phone: String
    /**
     * Application id from the confirmed loan, used to open the status screen.
     */
    private lateinit var applyId: String

    @Before
    fun setUp() {
        // The stub is set up first, so the login service created below talks to it.
        stub = TestBackend.pointAppAtIt()
        // Math.random() times 89,999,999 truncates to 0..89,999,998. Adding 10,000,000 always
        // gives eight digits, so phone is "81" plus eight digits.
        phone = "81" + (10_000_000 + (Math.random() * 89_999_999).toInt())
        val login = RetrofitService.instance.createService(LoginApi::class.java)
        // Login requests carry the number with the 234 prefix, while lastOtp and the session use
        // the bare number.
        val mobile = "234$phone"
        login.captcha(CaptchaReq2(mobile, 2)).execute()
        login.checkCaptcha(CheckCaptchaReq(mobile, 2, stub.lastOtp(phone).toInt())).execute()
        // Any missing body or token fails setUp at once.
        val token = login.register(RegisterRequest(mobile, Md5Utils.md5("secret12"), "")).execute().body()!!.body!!.token!!
        OkashSession.saveMobile(phone)
        OkashSession.saveToken(token)
        // The push token a phone already has (the build carries no Firebase options; see the report).
        UserPrefs.firebaseToken = "push-$phone"
        val api = ApiServiceFactory()
        api.addBankAccount(AddBankAccountRequest("GTBank", "058", "0123456789", null)).execute()
        // Fetches an apply id through the API before the loan is confirmed.
        api.getApplyId(ApplyIdReq()).execute()
        // Paid out when a test says (disburseNow), not on the stand-in's own clock.
        BackendStub.setDisburseDelayMillis(3_600_000)
        val confirmed = try {
            api.confirmLoan(
                ApplyReq(prodId = "P14", amount = "10000", category = 0, loanUseCode = "1", loanUseName = "Business",
                    couponId = "", loanChannel = "", pageAuthId = null, eventName = "", reqType = "",
                    promoteCouponId = "", promoteCouponAmount = "")
            ).execute().body()!!
        } finally {
            BackendStub.setDisburseDelayMillis(3000)
        }
        // The server's head message is the assertion text, so a refusal shows its reason.
        assertTrue(confirmed.head?.msg, confirmed.isSuccess2)
        applyId = confirmed.body!!.applyId!!
    }

    // ---- the job -------------------------------------------------------------------------------

    @Test
    fun repayPartWithNewCardThenRestWithSavedCardShowsSuccess() {
        // The main screen is open while the loan is paid out: its repayment tab lists the loan.
        val main = Robolectric.buildActivity(OKashActivity::class.java).setup().get()
        // The repayment tab is opened before payout, so it first shows its empty state.
        main.v<View>("ll_tab_repayment").performClick()
        waitFor("empty repayment list") { main.v<View>("repay_list_empty").isShown }
        // The status screen is started as the app does, with amount and applyId; follow builds it
        // before payout.
        OKashLoopStatusActivity.start(main, "10000", applyId)
        follow(main, OKashLoopStatusActivity::class.java)
        stub.disburseNow()
        // The order comes from the intent extra that tapping the tab's row produces.
        val order = openOrderFromRepaymentTab(main)
        val outstanding = order.repaymentAmount

        // Part: 1000 by a new card, bound through the OTP the bank sends.
        val (repay, verify) = startPartRepaymentByNewCard(order, "4084084084084081")
        verify.v<EditText>("et_otp").setText(stub.lastOtp(phone))
        verify.v<View>("btn_submit").performClick()
        val paidPart = follow(repay, OKashPaidActivity::class.java)
        waitFor("paid amount") { paidPart.text("paid_repayment_amount").contains("1,000") }
        // The tab shows outstanding less the 1000 paid; for example, an outstanding of 11,500 must
        // read formatNaira(10500).
        waitFor("the tab's new amount") { main.text("loop_repay_repayment_amount_tv") == AmountFormatter.formatNaira(outstanding - 1000) }

        // The rest, with the card now saved: the coupon comes off what is charged.
        val rest = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(repaymentList().single())).setup().get()
        waitFor("coupon applied") { rest.text("tv_coupon_content").startsWith("-") && rest.v<View>("btn_payment_confirm").isEnabled }
        chooseCardChannel(rest)
        rest.v<View>("btn_payment_confirm").performClick()
        val cardPay = follow(rest, OKashCardPaymentActivity::class.java)
        // The confirm button enables once the saved card is loaded on the card payment screen.
        waitFor("saved card") { cardPay.v<View>("btn_confirm").isEnabled }
        cardPay.v<View>("btn_confirm").performClick()
        val paid = follow(rest, OKashPaidActivity::class.java)
        waitFor("paid page") { paid.text("paid_repayment_amount").isNotEmpty() }
        // Settled: the first cleared loan asks for a review, and the tab has nothing left to repay.
        waitFor("review prompt") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id("tv_review_now")) }
        // With everything repaid, the main screen's tab is back to its empty state.
        waitFor("empty tab") { main.v<View>("repay_list_empty").isShown }
    }

    @Test
    fun repaymentCodeAndAgentsOfAnArea() {
        // The repay screen's agent channel opens the order's repayment code with the nearest agents.
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(paidOutOrder())).setup().get()
        waitFor("pay channels") { repay.v<View>("btn_payment_confirm").isEnabled }
        chooseChannel(repay, "agent")
        repay.v<View>("btn_payment_confirm").performClick()
        val screen = follow(repay, OKashRepayCodeActivity::class.java)
        waitFor("repayment code") { screen.text("okash_tv_repay_code").isNotEmpty() }
        // texts flattens every TextView under the agent container, so the name may sit in any row.
        assertTrue(texts(screen.v("okash_agent_container")).contains("Ade Stores"))

        // More agents: pick a state, then an area; the list shows that area's agents only.
        screen.v<View>("okash_opay_merchants").performClick()
        // The spinner gets its click listener only once agent search is ready, so clicking earlier
        // does nothing.
        waitFor("agent search") { screen.findViewById<View>(id("okash_agent_address_spinner"))?.hasOnClickListeners() == true }
        val spinner = screen.v<View>("okash_agent_address_spinner")
        spinner.performClick()
        // Idling after each click lets the popup show before its item is clicked.
        idle()
        popup(spinner, "firstLevelWindow").performItemClick(1) // FCT
        idle()
        popup(spinner, "secondLevelWindow").performItemClick(0) // Abuja Municipal
        // The area's agents, as the list draws them.
        val list = screen.v<RecyclerView>("okash_agent_list")
        val names = waitFor("agents of the area") {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id("okash_item_agent_name"))?.text?.toString() }.ifEmpty { null }
        }
        // Exactly the area's two agents, in list order; agents of other areas would fail the
        // equality.
        assertEquals(listOf("Wuse Agent Hub", "Garki POS"), names)
    }

    // ---- the rules -----------------------------------------------------------------------------

    @Test
    fun fullRepaymentTakesTheCouponOffWhilePartRepaysTheTypedAmountUpToTheTotal() {
        val order = paidOutOrder()
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(order)).setup().get()
        waitFor("coupon applied") { repay.text("tv_coupon_content").startsWith("-") }
        val total = order.repaymentAmount
        // Full repayment shows the total less the 300 coupon.
        assertEquals(AmountFormatter.formatAmount(total - 300), repay.text("tv_repay_amount"))

        repay.v<View>("radio_part").performClick()
        idle()
        // Part repayment drops the coupon: the full total shows and the coupon row is hidden.
        assertEquals(AmountFormatter.formatAmount(total), repay.text("tv_repay_amount"))
        assertFalse(repay.v<View>("ll_coupon").isShown)
        repay.v<EditText>("et_input_repay_amount").setText("999999")
        idle()
        // Typed amounts above the total are cut to it, shown as an integer string; for example, a
        // total of 11500.0 turns 999999 into "11500".
        assertEquals(total.toInt().toString(), repay.text("et_input_repay_amount"))
    }

    @Test
    fun theCouponListsChoiceReachesTheTotal() {
        val order = paidOutOrder()
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(order)).setup().get()
        // The coupon is applied before the list is opened, so the tap below removes a coupon that
        // is in use.
        waitFor("coupon applied") { repay.text("tv_coupon_content").startsWith("-") }
        // The coupon in use, tapped in the coupon row's list, is dropped: the whole amount is due.
        repay.v<View>("ll_coupon").performClick()
        val coupons = follow(repay, OKashCouponsContainerActivity::class.java).v<RecyclerView>("recycler_view")
        waitFor("coupons") { coupons.childCount > 0 }
        coupons.getChildAt(0).performClick()
        idle()
        // After the in-use coupon is tapped, the full repayment amount shows with nothing taken
        // off.
        assertEquals(AmountFormatter.formatAmount(order.repaymentAmount), repay.text("tv_repay_amount"))
    }

    @Test
    fun wrongCardOtpClosesTheStepAndBindsOrPaysNothing() {
        val order = paidOutOrder()
        // Only the OTP step is needed here; the repay screen is discarded.
        val (_, verify) = startPartRepaymentByNewCard(order, "4084084084084081")
        val right = stub.lastOtp(phone)
        // Picks a code sure to differ from the real one: "111111" when the real code is "000000",
        // else "000000".
        verify.v<EditText>("et_otp").setText(if (right == "000000") "111111" else "000000")
        verify.v<View>("btn_submit").performClick()
        waitFor("OTP step closed") { verify.isFinishing }
        // No card was bound and the order still owes its full amount, within 0.01.
        assertTrue(ApiServiceFactory().getBankCardList(CardListReq()).execute().body()!!.body!!.items.isEmpty())
        assertEquals(order.repaymentAmount, repaymentList().single().repaymentAmount, 0.01)
    }

    @Test
    fun cardTheBankRefusesGetsNoOtpStep() {
        val order = paidOutOrder()
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(order)).setup().get()
        waitFor("pay channels") { repay.v<View>("btn_payment_confirm").isEnabled }
        chooseCardChannel(repay)
        repay.v<View>("btn_payment_confirm").performClick()
        val cardScreen = follow(repay, OKashRepaymentCardContainerActivity::class.java)
        // The latest OTP before the attempt; an unchanged value afterwards shows no new OTP was
        // sent.
        val before = stub.lastOtp(phone)
        fillCardAndConfirm(cardScreen, "4084084084084082") // fails the card number check digit
        // A second shown dialog is taken as the error, after the amount confirmation.
        waitFor("card error") { ShadowDialog.getShownDialogs().size >= 2 }
        // No OTP screen or other activity was started for the refused card.
        assertEquals(null, shadowOf(cardScreen).nextStartedActivity)
        assertEquals(before, stub.lastOtp(phone))
    }

    @Test
    fun leavingTheRepayScreenOffersTheRetentionCouponOnce() {
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(paidOutOrder())).setup().get()
        waitFor("pay channels") { repay.v<View>("btn_payment_confirm").isEnabled }
        waitFor("retention offer") { ViewModelProvider(repay)[OKashOnBackPressedInterceptorViewModel::class.java].retainCouponLiveData.value }
        repay.onBackPressed()
        idle()
        // The offer dialog is found by its fragment tag, and the screen stays open behind it.
        val dialog = repay.supportFragmentManager.findFragmentByTag("EMRetainCouponDialog")
        assertNotNull(dialog)
        assertFalse(repay.isFinishing)
        assertEquals("300", (dialog!!.requireView().findViewById<TextView>(id("retain_coupon_value"))).text.toString())
        // The coupon runs out within the offer's threshold: the time left counts down.
        val left = ViewModelProvider(repay)[OKashOnBackPressedInterceptorViewModel::class.java].retainCouponLiveData.value!!.expireTime - System.currentTimeMillis()
        assertTrue(dialog.requireView().findViewById<View>(id("okash_countdown_area")).isShown)
        waitFor("countdown") { dialog.requireView().findViewById<TextView>(id("okash_countdown_hour")).text.isNotEmpty() }
        assertEquals("%02d".format(left / 3_600_000), dialog.requireView().findViewById<TextView>(id("okash_countdown_hour")).text.toString())
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The order listed on [main]'s repayment tab, opened by its row. */
    private fun openOrderFromRepaymentTab(main: Activity): RepaymentOrder {
        val list = main.v<RecyclerView>("loop_repay_list_rv")
        waitFor("repayment list") { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(OKashRepayActivity::class.java.name, next.component!!.className)
        return next.getSerializableExtra("repayment_order_key") as RepaymentOrder
    }

    /**
     * The same extra key the repayment tab uses, so the screen sees the order as if tapped from
     * the list.
     */
    private fun repayIntent(order: RepaymentOrder) =
        Intent(RuntimeEnvironment.getApplication(), OKashRepayActivity::class.java).putExtra("repayment_order_key", order)

    private fun chooseCardChannel(activity: Activity) = chooseChannel(activity, "card")

    /**
     * Taps the first channel row with any text containing name, ignoring case. first throws if no
     * row matches.
     */
    private fun chooseChannel(activity: Activity, name: String) {
        val ways = activity.v<RecyclerView>("rcl_repay_way")
        waitFor("channels") { ways.childCount > 0 }
        (0 until ways.childCount).map { ways.getChildAt(it) }.first { texts(it).any { t -> t.contains(name, true) } }.performClick()
        idle()
    }

    /** Fills the card form as a user does and confirms the amount. */
    private fun fillCardAndConfirm(cardScreen: Activity, number: String) {
        idle()
        cardScreen.v<EditText>("et_card").setText(number)
        cardScreen.v<View>("til_expiry_date").performClick()
        idle()
        // The expiry picker opens on today's month; its submit button confirms it.
        val ok = RuntimeEnvironment.getApplication().getString(team.okash.R.string.okash_ok).uppercase()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == ok }.performClick()
        cardScreen.v<EditText>("et_cvv").setText("408")
        cardScreen.v<View>("btn_pay").performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("btn_confirm")).performClick()
    }

    /** Repays 1000 of [order] by a new [card]: the repay screen and the OTP step the bank asks for. */
    private fun startPartRepaymentByNewCard(order: RepaymentOrder, card: String): Pair<Activity, Activity> {
        val repay = Robolectric.buildActivity(OKashRepayActivity::class.java, repayIntent(order)).setup().get()
        waitFor("pay channels") { repay.v<View>("btn_payment_confirm").isEnabled }
        repay.v<View>("radio_part").performClick()
        repay.v<EditText>("et_input_repay_amount").setText("1000")
        chooseCardChannel(repay)
        repay.v<View>("btn_payment_confirm").performClick()
        val cardScreen = follow(repay, OKashRepaymentCardContainerActivity::class.java)
        fillCardAndConfirm(cardScreen, card)
        return repay to follow(cardScreen, OKashRepaymentCardVerifyContainerActivity::class.java)
    }

    /**
     * Reads a private popup field by reflection. getDeclaredField sees only fields declared on the
     * spinner's own class.
     */
    private fun popup(spinner: View, field: String) =
        spinner.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(spinner) as ListPopupWindow

    /** The loan, paid out. */
    private fun paidOutOrder(): RepaymentOrder {
        stub.disburseNow()
        return repaymentList().single()
    }

    private fun repaymentList(): List<RepaymentOrder> =
        ApiServiceFactory().getRepaymentList().execute().body()!!.body!!

    /**
     * Each poll drains all started intents from the source activity and keeps the first one for
     * cls; the others are consumed. The looper is idled after setup so the new screen's first
     * posts run.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        waitFor("${cls.simpleName} started") {
            next = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            next != null
        }
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * getIdentifier returns 0 for an unknown name, so the assertion turns a wrong name into a
     * clear failure.
     */
    private fun id(name: String): Int {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        assertTrue("no id $name", id != 0)
        return id
    }

    /**
     * Fails with the view's name as message when this activity's layout has no such view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V : View> Activity.v(name: String): V = assertNotNull(name, findViewById<V>(id(name))).let { findViewById<V>(id(name)) }

    private fun Activity.text(name: String): String = v<TextView>(name).text.toString()

    /**
     * Depth-first list of the view and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Buttons and EditTexts are TextViews too, so their text is included; views that are neither
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/*
 * Runs the user journeys of the account area end to end against the BackendStub, under
 * Robolectric's paused looper. Each test starts with logIn, which registers a fresh phone number
 * through the LoginViewModel's repository, logs in, and builds whatever screen the app starts
 * next. Screens are reached by clicks, and follow turns each activity the app started into a live
 * one, skipping any others started on the way. The stub is also driven directly to push messages,
 * read OTPs or pay out a loan, and ApiServiceFactory calls set up server state that the screens
 * then show.
 */
package team.okash.module.account

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.bridenia.cash.credit.okash.nigeria.deeplink.SchemeDispatchActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import team.okash.ApiServiceFactory
import team.okash.module.card.OKashCardContainerActivity
import team.okash.module.card.OKashCardPage
import team.okash.module.coupons.OKashCouponsContainerActivity
import team.okash.module.home.OKashHomeViewModel
import team.okash.module.cardverify.OKashCardVerifyContainerActivity
import team.okash.bean.ApplyReq
import team.okash.module.loan_history.adapter.LoanHistoriesAdapter
import unnamed.AddBankAccountRequest
import unnamed.ApplyIdReq
import unnamed.BroadcastHelper
import unnamed.CardListReq
import unnamed.FixedViewTypeAdapter
import unnamed.OkashSession
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import team.okash.pause
import team.okash.waitFor
import team.okash.TestBackend
import backend.BackendStub
import com.bridenia.cash.credit.okash.common.analytics.FirebaseMessagingService
import unnamed.CaptchaReq2
import unnamed.CheckCaptchaReq
import unnamed.Md5Utils
import unnamed.RegisterRequest

/**
 * In PAUSED mode, main-looper work runs only when a test idles it, so every UI check goes through
 * waitFor or pause.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountJobTest {

    private lateinit var stub: BackendStub
    /**
     * The full number with the 234 prefix that logIn registered; the stub's pushes and OTPs are
     * looked up by it.
     */
    private lateinit var mobile: String

    @Before
    fun setUp() {
        // Points the app at the stub and resets process-wide state before each test.
        stub = TestBackend.pointAppAtIt()
    }

    /**
     * A logged-in user's account tab: no Bank row before an account; a first account added on the
     * add-account screen (as the apply screen's account sheet opens it) closes it once the stand-in keeps
     * it, the tab reloads the profile and shows the row, which opens the account's page; the messages page
     * shows the stand-in's welcome message.
     */
    @Test
    fun bankRowShowsOnceAnAccountIsAddedAndMessagesShow() {
        val main = logIn()
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        // The messages row, kept for the end of the test; waiting for it to be shown also proves
        // the account tab's layout is up.
        val menuItem = waitFor("account tab") { main.findViewById<View>(team.okash.R.id.ll_item_msg)?.takeIf { it.isShown } }
        main as FragmentActivity
        // A value here means the first profile load has finished, so the hidden Bank row reflects
        // a profile with no account.
        waitFor("the profile, with no account") { ViewModelProvider(main)[OKashHomeViewModel::class.java].profileLiveData.value }
        val account = main.supportFragmentManager.fragments.first { it is OKashAccountFragment }
        // The account fragment's own profile LiveData, which is the one reloaded after the account
        // is added.
        val profile = ViewModelProvider(account)[OKashAccountViewModel::class.java].profileData
        val bankRow = main.findViewById<View>(team.okash.R.id.ll_item_bank)
        assertFalse(bankRow.isShown)
        // The activity exists only once follow builds it from the intent that launch started.
        OKashBankActivity.launch(main)

        val bank = chooseABank(waitFor("add-account screen") { follow(OKashBankActivity::class.java) })
        bank.findViewById<android.widget.EditText>(team.okash.R.id.et_bank_account).setText("0123456789")
        bank.findViewById<View>(team.okash.R.id.btn_validate).performClick()
        waitFor("the bank screen closes once the account is added") { bank.isFinishing }
        // The wait is for a profile with hasAccount, since the row's visibility follows the
        // reloaded profile.
        waitFor("the profile reloaded") { profile.value?.takeIf { it.hasAccount } }
        assertTrue(bankRow.isShown)
        bankRow.performClick()
        val page = waitFor("the account's page") { follow(OKashAccountContainerActivity::class.java) }
        // The field showing the number just added shows that the page loaded the account from the
        // stub.
        waitFor("the account") { page.findViewById<android.widget.EditText>(team.okash.R.id.et_bank_account)?.text?.toString()?.takeIf { it == "0123456789" } }

        menuItem.performClick()
        val messages = waitFor("messages page") { follow(OKashAccountContainerActivity::class.java) }
        // texts collects only visible text, so a hidden view holding the message would not count.
        waitFor("the welcome message") { texts(messages.window.decorView).any { it.contains("Welcome") } }
    }

    /**
     * A push from the stand-in shows a notification; tapping it opens, through the app's link
     * dispatcher, the messages page with the pushed message.
     */
    @Test
    fun pushOpensItsMessage() {
        logIn()
        // The stub returns the push's data as string pairs, which become the RemoteMessage's
        // extras.
        val push = stub.pushMessage(mobile, "Repayment due", "Your repayment is due tomorrow.")
        Robolectric.setupService(FirebaseMessagingService::class.java)
            .onMessageReceived(RemoteMessage(Bundle().apply { push.forEach { (k, v) -> putString(k, v) } }))
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = waitFor("notification") {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Repayment due" }
        }
        // The shadow exposes the intent that the notification's PendingIntent would fire, so the
        // tap is replayed by building the dispatcher with that intent.
        val tap = shadowOf(shown.contentIntent).savedIntent
        val dispatch = Robolectric.buildActivity(SchemeDispatchActivity::class.java, tap).setup().get()
        val page = waitFor("messages page") { shadowOf(dispatch).nextStartedActivity }
        assertEquals("MESSAGE", page.getStringExtra("fragment_key"))
        // The started intent must resolve through the manifest to OKashAccountContainerActivity,
        // not merely name it.
        assertEquals(OKashAccountContainerActivity::class.java.name, app.packageManager.resolveActivity(page, 0)?.activityInfo?.name)
        val messages = Robolectric.buildActivity(OKashAccountContainerActivity::class.java, page).setup().get()
        waitFor("the pushed message") { texts(messages.window.decorView).any { it.contains("due tomorrow") } }
    }

    /** A session ended elsewhere (the app's logout broadcast): the sheet's done button clears it and opens login. */
    @Test
    fun endedSessionLogsOutToTheLoginScreen() {
        val main = logIn()
        BroadcastHelper.sendLogout("Your account was logged in on another phone")
        // The main screen's home pop-ups come first; the user closes them, then its sheet shows.
        val homePopUpCloses = listOf(team.okash.R.id.aciv_marketing_close, team.okash.R.id.aciv_market_close, team.okash.R.id.btn_coupon_i_know)
        // A dialog belongs to the main screen when main appears in its chain of wrapped contexts,
        // so dialogs of other activities are ignored.
        fun Dialog.onMain() = generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }.any { it === main }
        val done = waitFor("logout sheet") {
            val shown = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.onMain() }
            shown?.findViewById<View?>(team.okash.R.id.payment_status_sheet_done_button)
                ?: null.also { homePopUpCloses.firstNotNullOfOrNull { shown?.findViewById<View?>(it) }?.performClick() }
        }
        done.performClick()
        // Passes over the location permission screen that the main screen asked for when it opened.
        waitFor("login screen") { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name } }
        // The session token must be empty once done is tapped.
        assertTrue(OkashSession.token.isEmpty())
    }

    /** The loan history: empty for a new user, then the user's loan once one is paid out. */
    @Test
    fun loanHistoryIsEmptyThenShowsTheLoan() {
        val main = logIn()
        fun openHistory(): RecyclerView {
            main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
            Thread.sleep(900) // the row ignores a second tap within 800 ms (its double-tap guard)
            waitFor("account tab") { main.findViewById<View>(team.okash.R.id.ll_item_loan_history)?.takeIf { it.isShown } }.performClick()
            val history = waitFor("loan history page") { follow(OKashAccountContainerActivity::class.java) }
            return history.findViewById(team.okash.R.id.loan_history_list)
        }
        val empty = openHistory()
        // The empty state swaps in a FixedViewTypeAdapter rather than showing an empty
        // LoanHistoriesAdapter.
        waitFor("empty state") { empty.adapter is FixedViewTypeAdapter }

        // Creates a loan through the API as the logged-in user, without driving the apply screens:
        // first a bank account, then an apply id, then the confirmed loan, whose applyId is kept.
        val api = ApiServiceFactory()
        api.addBankAccount(AddBankAccountRequest("GTBank", "058", "0123456789", null)).execute()
        api.getApplyId(ApplyIdReq()).execute()
        val applyId = api.confirmLoan(ApplyReq(prodId = "P14", amount = "10000", category = 0, loanUseCode = "1",
            loanUseName = "Business", couponId = "", loanChannel = "", pageAuthId = null, eventName = "", reqType = "",
            promoteCouponId = "", promoteCouponAmount = "")).execute().body()!!.body!!.applyId
        // Makes the stub pay out the loan at once, so the reopened history lists it.
        stub.disburseNow()
        val list = openHistory()
        // The list must hold exactly one loan, and it must be the one just confirmed.
        waitFor("the loan") { (list.adapter as? LoanHistoriesAdapter)?.currentList?.singleOrNull()?.takeIf { it.applyId == applyId } }
    }

    /** The messages page loads the next page when the list reaches the end of the first. */
    @Test
    fun messagesLoadTheirNextPage() {
        val main = logIn()
        // The 55 pushes plus the welcome message make 56 messages; the first page holds 50, and
        // scrolling to its last item, position 49, loads the other 6.
        repeat(55) { stub.pushMessage(mobile, "Notice $it", "Message $it") }
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        waitFor("account tab") { main.findViewById<View>(team.okash.R.id.ll_item_msg)?.takeIf { it.isShown } }.performClick()
        val messages = waitFor("messages page") { follow(OKashAccountContainerActivity::class.java) }
        val list = messages.findViewById<RecyclerView>(team.okash.R.id.rv_message)
        waitFor("first page") { list.adapter?.itemCount?.takeIf { it == 50 } }
        list.scrollToPosition(49)
        waitFor("next page") { list.adapter?.itemCount?.takeIf { it == 56 } }
    }

    /** A blank account number is refused on the screen; one the bank's rule refuses is refused by the server. */
    @Test
    fun bankAccountNumberIsChecked() {
        logIn()
        val bank = chooseABank(Robolectric.buildActivity(OKashBankActivity::class.java).setup().get())
        // With the field empty, the tap sets the blank-field error on the screen and the activity
        // stays open.
        bank.findViewById<View>(team.okash.R.id.btn_validate).performClick()
        assertEquals(bank.getString(team.okash.R.string.okash_blank_field),
            bank.findViewById<TextInputLayout>(team.okash.R.id.til_bank).error?.toString())

        // 12345 has five digits, so the stub refuses it and the app shows the server's message,
        // containing "10 digits", in a toast.
        bank.findViewById<android.widget.EditText>(team.okash.R.id.et_bank_account).setText("12345")
        Thread.sleep(900) // the button ignores a second tap within 800 ms (its double-tap guard)
        bank.findViewById<View>(team.okash.R.id.btn_validate).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { "10 digits" in it } }
        assertFalse(bank.isFinishing)
        // Sending a number clears the earlier blank-field error.
        assertNull("the blank-field error is gone once a number is sent", bank.findViewById<TextInputLayout>(team.okash.R.id.til_bank).error)
    }

    /**
     * No Card row before a card; a card added on the card list (as the repayment's saved-card screen opens it)
     * is bound with the code the bank sent (the verify step's screen) and listed, and the account tab then
     * shows the Card row.
     */
    @Test
    fun cardIsBoundWithTheBanksCode() {
        val main = logIn()
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        main as FragmentActivity
        waitFor("the profile, with no card") { ViewModelProvider(main)[OKashHomeViewModel::class.java].profileLiveData.value }
        val cardRow = main.findViewById<View>(team.okash.R.id.ll_item_card)
        assertFalse(cardRow.isShown)
        OKashCardContainerActivity.start(main, OKashCardPage.CARD_LIST)
        val list = waitFor("card list") { follow(OKashCardContainerActivity::class.java) }
        waitFor("add button") { list.findViewById<View>(team.okash.R.id.iv_add_card) }.performClick()
        val cards = waitFor("card page") { follow(OKashCardContainerActivity::class.java) }
        waitFor("card form") { cards.findViewById<android.widget.EditText>(team.okash.R.id.et_card) }.setText("4084084084084081")
        cards.findViewById<View>(team.okash.R.id.til_expiry_date).performClick()
        // Lets the expiry picker's dialog show on the main clock before it is read.
        pause(300)
        // Back closes the expiry picker, and the field opens it again.
        ShadowDialog.getLatestDialog().onBackPressed()
        pause(300)
        Thread.sleep(900) // the field ignores a second tap within 800 ms (its double-tap guard)
        cards.findViewById<View>(team.okash.R.id.til_expiry_date).performClick()
        pause(300)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The expiry picker opens on today's month; its submit button confirms it.
        val ok = cards.getString(team.okash.R.string.okash_ok).uppercase()
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == ok }.performClick()
        cards.findViewById<android.widget.EditText>(team.okash.R.id.et_cvv).setText("408")
        cards.findViewById<View>(team.okash.R.id.btn_pay).performClick()
        pause(300)
        // A confirmation dialog follows the pay button, and its confirm leads to the code step.
        ShadowDialog.getLatestDialog().findViewById<View>(team.okash.R.id.btn_confirm).performClick()
        val verify = waitFor("the bank's code step") { follow(OKashCardVerifyContainerActivity::class.java) }
        // The code is the last OTP the stub sent to this user's number.
        verify.findViewById<android.widget.EditText>(team.okash.R.id.et_otp).setText(stub.lastOtp(mobile))
        verify.findViewById<View>(team.okash.R.id.btn_submit).performClick()
        waitFor("code step closed") { verify.isFinishing }
        waitFor("the card form closes (the card-bound broadcast)") { cards.isFinishing }
        // Checks on the server's side that exactly one card is bound, not only that the screens
        // closed.
        assertEquals(1, ApiServiceFactory().getBankCardList(CardListReq()).execute().body()!!.body!!.items.size)
        waitFor("the Card row") { cardRow.takeIf { it.isShown } }
    }

    /**
     * Linking the bank account through Mono from the account tab: the user authorizes, the bank-link
     * widget (stand-in) hands back its code, the app shows the account the stand-in linked and has
     * the limit raised.
     */
    @Test
    fun monoLinkShowsTheLinkedAccountAndRaisesTheLimit() {
        val main = logIn()
        // The bank account is added through the API before the account tab loads.
        ApiServiceFactory().addBankAccount(AddBankAccountRequest("GTBank", "058", "0123456789", null)).execute()
        // Reads the loan limit from the main-page API; the !! make a missing body or amount fail
        // the test.
        fun limit() = ApiServiceFactory().getMainPage().execute().body()!!.body!!.amount!!.toDouble()
        val before = limit()
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        waitFor("the Mono row") { main.findViewById<View>(team.okash.R.id.ll_item_mono)?.takeIf { it.isShown } }.performClick()
        // Only dialogs still showing count, since ShadowDialog's list keeps dismissed ones.
        fun shown() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        waitFor("authorize") { shown().firstNotNullOfOrNull { it.findViewById<View>(team.okash.R.id.tv_raise_confirm_authorize) } }.performClick()
        waitFor("the bank-link widget") {
            // The bank-link widget is an AlertDialog whose positive button reads Link; tapping it
            // hands its code back to the app.
            shown().firstNotNullOfOrNull { (it as? android.app.AlertDialog)?.getButton(android.app.AlertDialog.BUTTON_POSITIVE)?.takeIf { b -> b.text == "Link" } }
        }.performClick()
        // The expected text is the app's own format string filled with the masked account number,
        // so it must match the dialog's text exactly.
        val linked = main.getString(team.okash.R.string.okash_your_account_linked, "******6789")
        waitFor("the linked account") { shown().firstOrNull { texts(it.window!!.decorView).contains(linked) } }
        // The limit is polled through the API until it exceeds the one read before linking.
        waitFor("the raised limit") { limit().takeIf { it > before } }
    }

    /** A coupon's "Use now" on the account's coupons page checks it and opens the loan (home) tab. */
    @Test
    fun couponUseNowOpensTheLoanTab() {
        val main = logIn()
        main.findViewById<View>(team.okash.R.id.ll_tab_account).performClick()
        waitFor("account tab") { main.findViewById<View>(team.okash.R.id.ll_item_coupons)?.takeIf { it.isShown } }.performClick()
        // The account container is started first and then starts the coupons container; both are
        // followed in that order.
        waitFor("coupons entry") { follow(OKashAccountContainerActivity::class.java) }
        val coupons = waitFor("coupons page") { follow(OKashCouponsContainerActivity::class.java) }
        val list = coupons.findViewById<RecyclerView>(team.okash.R.id.recycler_view)
        // Waits until the first coupon's view holder is laid out before tapping its Use now
        // button.
        waitFor("a coupon") { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(team.okash.R.id.tv_use_now).performClick()
        waitFor("coupons page closes") { coupons.isFinishing }
        // Page 0 of the main pager is the loan tab.
        assertEquals(0, main.findViewById<androidx.viewpager.widget.ViewPager>(team.okash.R.id.content_pager).currentItem)
    }

    /** The bank account screen [bank], its bank list loaded and a bank picked from it as a user does. */
    private fun chooseABank(bank: OKashBankActivity): OKashBankActivity {
        // ifEmpty turns an empty list into null, so the wait goes on until banks arrive.
        waitFor("bank list") { ViewModelProvider(bank)[OKashBankViewModel::class.java].bankList.value?.ifEmpty { null } }
        bank.findViewById<View>(team.okash.R.id.internal_item).performClick()
        pause(300)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView.
        val list = popup!!.contentView.let { v: View -> if (v is android.widget.ListView) v else (v as ViewGroup).getChildAt(0) } as android.widget.ListView
        // Clicks position 1, building its row view from the adapter, so the click does not depend
        // on the list having been laid out.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        pause(300)
        return bank
    }

    /** The activity of class [cls] that the app started (others started meanwhile are passed over), shown. */
    private fun <T : Activity> follow(cls: Class<T>): T? {
        // nextStartedActivity removes each intent it returns, so skipped intents are gone for
        // later calls; when none matches, null is returned and a waitFor probe tries again.
        val next = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component?.className == cls.name } ?: return null
        // setup runs create, start and resume, so the returned activity is shown.
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun logIn(): Activity {
        // Builds an 80-prefixed number from the clock: nanoTime mod 89999999 plus 10000000 gives 8
        // digits, e.g. 123456789 % 89999999 = 33456790, plus 10000000 = 43456790, giving
        // 8043456790.
        val phone = "80" + (10000000 + (System.nanoTime() % 89999999)).toString()
        Robolectric.setupService(FirebaseMessagingService::class.java).onNewToken("fcm-$phone")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val vm = ViewModelProvider(login)[LoginViewModel::class.java]
        vm.phoneNumber = phone
        mobile = "234$phone"
        // The empty observer makes the LiveData run its request; its value is not needed, because
        // the code is read from the stub.
        vm.loginRepository.getCaptcha(CaptchaReq2(mobile, 2)).observeForever { }
        val code = waitFor("registration code") { stub.lastOtp(mobile) }
        // The code check, then registration with the MD5 of the password, are each waited on
        // before the next step, so the calls reach the stub in that order.
        val checked = vm.loginRepository.checkCaptcha(CheckCaptchaReq(mobile, 2, code.toInt())).apply { observeForever { } }
        waitFor("code checked") { checked.value }
        val registered = vm.loginRepository.register(RegisterRequest(mobile, Md5Utils.md5("secret1"), "")).apply { observeForever { } }
        waitFor("registered") { registered.value }
        vm.login("secret1", 3, login)
        val next = waitFor("main screen started") {
            // The next screen may be started from the application or from the login activity, so
            // both are checked.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(login).nextStartedActivity
        }
        // Builds whatever class the intent names, so the test follows wherever login routes.
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /**
     * Skips a view that is not VISIBLE together with all its children; visible TextViews
     * contribute their text in tree order.
     */
    private fun texts(v: View): List<String> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOfNotNull((v as? TextView)?.text?.toString()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
}

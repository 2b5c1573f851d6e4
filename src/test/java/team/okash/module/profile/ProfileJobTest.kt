/*
 * Drives the app's real profile screens under Robolectric against a BackendStub that setUp points
 * the app at. Each test signs in a fresh random phone through login(), then opens activities, taps
 * views and follows each activity another one starts by taking its intent from the shadows and
 * building it. The main looper is paused, so every action is followed by idle(), and results that
 * arrive later are polled with waitFor until its block gives a non-null value. Web pages are
 * driven through the app's JS bridge via H5Page: pageSaves posts a form's JSON and pageCalls runs
 * a page callback. lastBridge carries a bridge from one pageSaves call to the next when the
 * activity is not an OKashProfileActivity.
 */
package team.okash.module.profile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import backend.BackendStub
import team.okash.R
import team.okash.H5Page
import team.okash.TestBackend
import team.okash.android.widget.codeinput.OKashCodeInputFieldView
import androidx.recyclerview.widget.RecyclerView
import team.okash.OKashActivity
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.profile.identify.OKashLivenessPhotographActivity
import team.okash.module.profile.identify.OKashLivenessPreviewActivity
import team.okash.module.otpauth.OKashOTPAuthActivity
import team.okash.module.photo.OKashPhotoPreviewActivity
import team.okash.module.photo.PhotoType
import team.okash.bean.CaptchaReq
import com.bridenia.cash.credit.okash.common.webview.JsBindingsInterface
import team.okash.module.transactionrisk.liveness.OKashTRLIvenessPhotographActivity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessPreviewActivity
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity
import unnamed.OkashSession
import unnamed.LoginInfo
import unnamed.formatPhoneNumber
import org.json.JSONObject
import team.okash.waitFor

/**
 * The profile (KYC) job of a user logged in against the stand-in: the info and contacts web pages
 * save through the app's bridge and close their pages, the BVN page moves a BVN held by another
 * account with the code sent to it, a licence photo is uploaded from the preview screen and shows in
 * Other information, a change of saved details asks for a step-up OTP (a wrong code is refused
 * first), and the loan's phone OTP is accepted. A new user's way from the home tab: the two web
 * pages, the account tab's Profile row, the selfie. The step-up by liveness. Then the checks: an
 * empty required field, a wrong BVN code.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProfileJobTest {

    /**
     * Replaced in every setUp; lastOtp(phone) gives the latest code it sent to that phone, and the
     * tests compare codes to tell a new one from an older one.
     */
    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        stub = TestBackend.pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        // Grants every permission the package requests, so the screens' permission checks find
        // them granted. The !! fails setUp if the package requests none.
        shadowOf(app).grantPermissions(*app.packageManager
            .getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    @Test
    fun profileDocumentStepUpAndLoanOtp() {
        // Another account already holds the BVN that this user will claim.
        val bvn = newBvn()
        val holder = login()
        verifyBvn(bvn)
        // The second login() takes the session, so the screens that follow act for user while
        // holder keeps the BVN it verified.
        val user = login()
        // Kept so the step-up wait below can tell a newly sent code from this one, because lastOtp
        // only returns the latest code.
        val loginCode = stub.lastOtp(user)
        val menu = Robolectric.buildActivity(OKashProfileNavigationActivity::class.java).setup().get()

        // Basic info: no saved profile yet, so no step-up; the info page (a web form) saves the
        // details through the app's bridge and says so; the page closes.
        tap(menu, R.id.ll_base_info)
        val info = follow(menu, OKashProfileActivity::class.java)
        assertTrue(info.supportFragmentManager.findFragmentById(R.id.profile_fl_container) is OKashProfileInfo1Fragment)
        pageSaves(info, "/api/v1/my/profile", """{"firstName":"Ada","middleName":"","lastName":"Obi","gender":"2",
            "birthday":"01/02/1990","emailAddress":"ada@example.com","residentialState":"Lagos","residentialLga":"Ikeja",
            "residentialAddress":"1 Allen Avenue","maritalStatus":"1","salary":"2"}""")
        pageCalls(info, "info1finished")
        // takeIf { it } turns false into null, so waitFor keeps polling until the page is
        // finishing.
        waitFor("info page closed") { info.isFinishing.takeIf { it } }

        // BVN: the stand-in answers that the first account holds it; the user asks for that
        // account's code and enters it, and the BVN moves to this user.
        val page = openBvnPage()
        fillBvn(page, "Ada", "Obi", bvn)
        tap(page, R.id.btn_next)
        // getLatestDialog only gives the newest dialog, so the predicate picks the BVN-occupied
        // dialog by a view that only it contains.
        val occupied = awaitDialog { it.findViewById<View>(R.id.bvn_yes_tv) != null }
        // The message shows the holder's number masked, which the asterisks check.
        assertTrue(text(occupied, R.id.tv_content).contains("****"))
        tap(occupied.findViewById(R.id.bvn_yes_tv))
        // The code is read for the holder's phone, not the user's, because the BVN move is
        // confirmed by whoever holds it.
        val code = waitFor("code sent to the holder") { stub.lastOtp(holder) }
        val otpDialog = awaitDialog { it.findViewById<View>(R.id.bvn_field) != null }
        otpDialog.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).insertCode(code)
        waitFor("BVN page closed") { page.isFinishing.takeIf { it } }
        val again = openBvnPage()
        // A fresh BVN page loads the number now on file, and the disabled field shows it can no
        // longer be edited.
        waitFor("BVN on file") { again.findViewById<EditText>(R.id.et_bvn_number).takeIf { it.text.toString() == bvn } }
        assertFalse(again.findViewById<EditText>(R.id.et_bvn_number).isEnabled)

        // Two emergency contacts, saved by the contacts web page; the page closes.
        tap(menu, R.id.ll_contact_info)
        val contacts = follow(menu, OKashProfileActivity::class.java)
        pageSaves(contacts, "/api/v1/my/referee", """{"referee1Mobile":"2348030000001","referee1LegalName":"Uche Obi",
            "referee1Relationship":"1","referee2Mobile":"2348030000002","referee2LegalName":"Ngozi Eze","referee2Relationship":"3"}""")
        pageCalls(contacts, "info2finished")
        waitFor("contacts page closed") { contacts.isFinishing.takeIf { it } }
        // menu is not an OKashProfileActivity, so pageSaves reuses lastBridge from the contacts
        // page to read back the saved referees.
        assertTrue(pageSaves(menu, "/api/v1/my/referee/detail", "{}").contains("Ngozi Eze"))

        // Other information asks for each document by name; a driver's licence photo, confirmed on the
        // preview screen, is uploaded and then shows in its row.
        OKashAccountContainerActivity.startPage(menu, AccountMenuPage.OTHER_INFO)
        val rows = follow(menu, OKashAccountContainerActivity::class.java).findViewById<RecyclerView>(R.id.rv_license)
        // The recycler view has no child until its adapter is filled and laid out, so the first
        // row is polled.
        val licence = waitFor("document rows") { rows.getChildAt(0) }
        assertEquals(menu.getString(R.string.okash_img_driver_license), text(licence, R.id.tv_empty_des))
        // The preview is built directly with the extras the camera screen would pass, and the
        // licence type is sent as the capture code.
        val preview = preview(OKashPhotoPreviewActivity::class.java, picture(java.io.File(menu.cacheDir, "licence.jpg")), PhotoType.DRIVER_LICENSE.type)
        tap(preview, R.id.btn_ok)
        waitFor("photo uploaded") { preview.isFinishing.takeIf { it } }
        // The preview hands RESULT_OK back to its caller once the upload succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        waitFor("the licence shows in its row") {
            rows.getChildAt(0).findViewById<android.widget.ImageView>(R.id.iv_license).takeIf { it.isShown && it.drawable != null }
        }

        // Changing the saved details now asks for a step-up code: the check's button opens the
        // OTP screen, and the code the stand-in sent opens the info page. The row ignores a second tap
        // within 800 ms of the first (its double-tap guard), so the user's pause is kept.
        Thread.sleep(900)
        tap(menu, R.id.ll_base_info)
        val check = awaitDialog { it.findViewById<View>(R.id.btn_otp_auth) != null }
        tap(check.findViewById(R.id.btn_otp_auth))
        val otpScreen = follow(menu, OKashTransOTPAuthActivity::class.java)
        val stepUpCode = waitFor("step-up code") { stub.lastOtp(user).takeIf { it != loginCode } }
        val field = otpScreen.findViewById<OKashCodeInputFieldView>(R.id.otp_field)
        field.insertCode(wrong(stepUpCode))
        // Both conditions must hold together: the field is marked invalid and its digits are
        // cleared.
        waitFor("a wrong code is refused and cleared") { field.invalid && field.code.isEmpty() }
        assertFalse(otpScreen.isFinishing)
        // Two digits in, then the texted code filled in whole: the field holds just that code.
        field.insertCode(stepUpCode.take(2))
        field.insertCode(stepUpCode)
        waitFor("OTP screen closed") { otpScreen.isFinishing.takeIf { it } }
        val edit = follow(menu, OKashProfileActivity::class.java)
        assertTrue(edit.supportFragmentManager.findFragmentById(R.id.profile_fl_container) is OKashProfileInfo1Fragment)

        // The loan's phone OTP: the code sent to the phone is accepted and the screen closes.
        OKashOTPAuthActivity.start(menu, CaptchaReq(user, 1))
        val loanOtp = follow(menu, OKashOTPAuthActivity::class.java)
        // Waits for a code other than the step-up one, since that code would still be the latest
        // right after the screen opens.
        val loanCode = waitFor("loan code") { stub.lastOtp(user).takeIf { it != stepUpCode } }
        loanOtp.findViewById<OKashCodeInputFieldView>(R.id.otp_field).insertCode(loanCode)
        waitFor("loan OTP screen closed") { loanOtp.isFinishing.takeIf { it } }
        assertEquals(loanOtp.getString(R.string.okash_auth_success_text), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyNameOnTheBvnPageShowsTheAppsMessage() {
        // The phone is not needed; only the session that login() leaves behind matters here.
        login()
        val page = openBvnPage()
        fillBvn(page, "", "Obi", newBvn())
        tap(page, R.id.btn_next)
        // There is no waitFor here, so the message and error label must appear within the single
        // looper pass after the tap.
        idle()
        assertEquals(page.getString(R.string.okash_blank_field), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_first_name_input_error).visibility)
    }

    @Test
    fun wrongBvnCodeIsShownAndTheBvnStaysWithItsHolder() {
        val bvn = newBvn()
        val holder = login()
        verifyBvn(bvn)
        // This login replaces the holder's session, so the BVN page below is filled in as the
        // second user.
        login()
        val page = openBvnPage()
        fillBvn(page, "Ada", "Obi", bvn)
        tap(page, R.id.btn_next)
        tap(awaitDialog { it.findViewById<View>(R.id.bvn_yes_tv) != null }.findViewById(R.id.bvn_yes_tv))
        val code = waitFor("code sent to the holder") { stub.lastOtp(holder) }
        val otpDialog = awaitDialog { it.findViewById<View>(R.id.bvn_field) != null }
        // A code that differs from the real one is refused inside the dialog.
        otpDialog.findViewById<OKashCodeInputFieldView>(R.id.bvn_field).insertCode(wrong(code))
        val error = waitFor("error shown") {
            otpDialog.findViewById<TextView>(R.id.tv_bvn_input_error).takeIf { it.visibility == View.VISIBLE }
        }
        assertEquals("Wrong verification code", error.text.toString())
        // The dialog stays open and the page does not finish, so the BVN has not moved.
        assertTrue(otpDialog.isShowing)
        assertFalse(page.isFinishing)
    }

    /**
     * A new user's first way through the profile, from the home tab's apply button: the info and
     * contacts web pages save and hand on to the next page, the account tab hears the change and
     * shows its Profile row, and the selfie taken on the camera screen is uploaded and passes.
     */
    @Test
    fun newUserFillsTheProfileFromTheHomeTabAndPassesTheSelfie() {
        login()
        val main = Robolectric.buildActivity(OKashActivity::class.java).setup().get()
        tap(main, R.id.ll_tab_account)
        // A freshly registered user has no saved profile, so the account tab hides its Profile
        // row.
        waitFor("no Profile row for an empty profile") { !main.findViewById<View>(R.id.ll_item_profile).isShown }
        tap(main, R.id.ll_tab_home)
        tap(waitFor("apply button") { main.findViewById<View>(R.id.btn_market_apply).takeIf { it.isShown } })
        // The apply button opens the container activity that hosts the profile pages in turn.
        val pages = follow(main, OKashAccountContainerActivity::class.java)

        // pages is a container, not an OKashProfileActivity, so pageSaves would use lastBridge; it
        // is set here to the current web page's bridge.
        lastBridge = bridge(pages)
        pageSaves(pages, "/api/v1/my/profile", """{"firstName":"Ada","lastName":"Obi","gender":"2","birthday":"01/02/1990",
            "emailAddress":"ada@example.com","residentialAddress":"1 Allen Avenue","bvn":"${newBvn()}"}""")
        pageCalls(pages, "info1finished")
        // Polls until the topmost fragment is the contacts page, which info1finished brings up.
        waitFor("contacts page") { pages.supportFragmentManager.fragments.lastOrNull() as? OKashProfileContactsFragment }
        // The contacts page is a new web page with its own bridge, so lastBridge is fetched again.
        lastBridge = bridge(pages)
        pageSaves(pages, "/api/v1/my/referee", """{"referee1Mobile":"2348030000001","referee1LegalName":"Uche Obi",
            "referee1Relationship":"1","referee2Mobile":"2348030000002","referee2LegalName":"Ngozi Eze","referee2Relationship":"3"}""")
        pageCalls(pages, "info2finished")
        val selfie = waitFor("selfie page") { pages.supportFragmentManager.fragments.lastOrNull() as? OKashProfileIDAndLivenessFragment }
        // Saving the profile changes the account tab, which now shows the Profile row.
        waitFor("the account tab shows the Profile row") { main.findViewById<View>(R.id.ll_item_profile).takeIf { it.isShown } }

        // The selfie: the camera screen's picture, used on its preview, shows on the page; confirmed,
        // it is uploaded and the face check passes.
        tap(pages, R.id.btn_identify_confirm)
        val camera = follow(pages, OKashLivenessPhotographActivity::class.java)
        // The picture is written at the path in the camera screen's outputUri extra, where the
        // preview and the page look for it.
        val shot = picture(java.io.File(camera.intent.getParcelableExtra<android.net.Uri>("outputUri")!!.path!!))
        tap(preview(OKashLivenessPreviewActivity::class.java, shot, PhotoType.DETECTION.type), R.id.btn_use_it)
        val confirm = selfie.requireView().findViewById<TextView>(R.id.btn_identify_confirm)
        assertEquals(pages.getString(R.string.okash_button_confirm), confirm.text.toString())
        Thread.sleep(1100) // the button ignores a tap within 1000 ms of the last one (its double-tap guard)
        tap(confirm)
        // Polled through lastBridge until the check answer reports a face, since the upload and
        // check finish later.
        waitFor("face check passed") { pageSaves(pages, "/my/api/v1/info/check", "{}").contains("\"hasFace\":true") }
    }

    /**
     * The step-up by liveness (the stand-in asks for a selfie instead of a code): the check's button
     * opens the liveness screen, which opens its camera; the picture used on the preview is uploaded,
     * the face check passes and the info page opens.
     */
    @Test
    fun stepUpByLivenessOpensTheInfoPage() {
        val user = login()
        // A complete profile makes a change of details need a step-up, so the check dialog appears
        // on the first tap.
        assertTrue(stub.completeProfile(user))
        // This is static stub state shared by all tests, so the finally block resets it and the
        // other tests keep the OTP step-up.
        BackendStub.setLivenessStepUp(true)
        try {
            val menu = Robolectric.buildActivity(OKashProfileNavigationActivity::class.java).setup().get()
            tap(menu, R.id.ll_base_info)
            tap(awaitDialog { it.findViewById<View>(R.id.btn_otp_auth) != null }.findViewById(R.id.btn_otp_auth))
            val liveness = follow(menu, OKashTRLivenessActivity::class.java)
            // The liveness screen starts its own camera screen, so the camera intent is looked for
            // on liveness, not on menu.
            val camera = follow(liveness, OKashTRLIvenessPhotographActivity::class.java)
            val shot = picture(java.io.File(camera.intent.getParcelableExtra<android.net.Uri>("outputUri")!!.path!!))
            tap(preview(OKashTRLivenessPreviewActivity::class.java, shot, PhotoType.DETECTION.type), R.id.btn_use_it)
            val confirm = liveness.findViewById<TextView>(R.id.btn_identify_confirm)
            assertEquals(liveness.getString(R.string.okash_button_confirm), confirm.text.toString())
            tap(confirm)
            waitFor("liveness screen closed") { liveness.isFinishing.takeIf { it } }
            val edit = follow(menu, OKashProfileActivity::class.java)
            assertTrue(edit.supportFragmentManager.findFragmentById(R.id.profile_fl_container) is OKashProfileInfo1Fragment)
        } finally {
            BackendStub.setLivenessStepUp(false)
        }
    }

    // ---- helpers

    /** Another six-digit code than [code]. */
    private fun wrong(code: String): String = ((code.toInt() - 100_000 + 1) % 900_000 + 100_000).toString()

    /** [photo] written as a camera's picture. */
    private fun picture(photo: java.io.File): java.io.File {
        // Creates the directory the screen's output path points into, as it may not exist yet.
        photo.parentFile?.mkdirs()
        java.io.FileOutputStream(photo).use {
            // A blank 64 by 48 bitmap saved as a JPEG at quality 90 is enough for the preview to
            // decode and upload.
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        return photo
    }

    /** The preview screen [cls] of [photo] for [code], as the camera screens open it. */
    private fun <T : Activity> preview(cls: Class<T>, photo: java.io.File, code: Int): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("extra_output_path", photo.absolutePath)
            .putExtra("capture_code", code)).setup().get().also { idle() }

    /**
     * Always 11 digits, from 10000000000 up to just under 99999999999; a random number keeps each
     * call from very likely reusing a BVN held by an earlier account.
     */
    private fun newBvn(): String = (10_000_000_000L + (Math.random() * 89_999_999_999L).toLong()).toString()

    /**
     * Registers a new phone through the login screen's view model and repository against the
     * stand-in, then takes the session as LoginActivity does when the login succeeds. The screen
     * is only created (not shown), so its pages don't open.
     */
    private fun login(): String {
        // An 8-digit number from 10000000 to 99999999 after "80" gives a 10-digit local number,
        // e.g. 8012345678, and the full phone 2348012345678.
        val local = "80" + (10_000_000 + (Math.random() * 89_999_999).toInt())
        val phone = "234$local"
        val controller = Robolectric.buildActivity(LoginActivity::class.java).create()
        val activity = controller.get()
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        vm.phoneNumber = local
        vm.captcha(2)
        // The stub keys codes by the full phone with its 234 prefix, while the view model was
        // given only the local part.
        val code = waitFor("registration code") { stub.lastOtp(phone) }
        vm.checkCaptcha(2, code.toInt())
        // Registration goes on only once the password page is on top of the view model's page
        // stack.
        waitFor("password page") { vm.pageStack.takeIf { s -> s.isNotEmpty() && s.peek().page == "LoginResetPasswordFragment" } }
        vm.submit("Secret123", 2, "", activity)
        // Waits for both a token and the privacy flag set to true before the session is taken.
        waitFor("logged in") { vm.token.takeIf { it.isNotEmpty() && vm.privacyAgreedLiveData.value == true } }
        OkashSession.login(activity, LoginInfo(formatPhoneNumber(phone), vm.token), JSONObject().put("isFromLogin", true))
        // The login screen is destroyed and the looper idled so it leaves no pending work behind
        // for the next screen.
        controller.destroy()
        idle()
        return phone
    }

    /**
     * Verifies bvn for the account now signed in; the page finishing marks success.
     */
    private fun verifyBvn(bvn: String) {
        val page = openBvnPage()
        fillBvn(page, "Chi", "Eze", bvn)
        tap(page, R.id.btn_next)
        // If verification fails the page does not finish and waitFor does not return.
        waitFor("BVN verified") { page.isFinishing.takeIf { it } }
    }

    private fun openBvnPage(): OKashProfileActivity {
        val app = RuntimeEnvironment.getApplication()
        // The page_key extra makes the profile activity show its BVN page.
        val intent = Intent(app, OKashProfileActivity::class.java).putExtra("page_key", AccountMenuPage.BVN)
        val activity = Robolectric.buildActivity(OKashProfileActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun fillBvn(page: Activity, first: String, last: String, bvn: String) {
        // Typing waits until tv_dial_bvn has text, the sign that the page's BVN info has loaded.
        waitFor("BVN info loaded") { page.findViewById<TextView>(R.id.tv_dial_bvn).text.toString().takeIf { it.isNotEmpty() } }
        page.findViewById<EditText>(R.id.et_first_name).setText(first)
        page.findViewById<EditText>(R.id.et_last_name).setText(last)
        page.findViewById<EditText>(R.id.et_bvn_number).setText(bvn)
    }

    /** The bridge of the last web page, for reading back what the pages saved. */
    private var lastBridge: JsBindingsInterface? = null

    /** The app's JS bridge of the web page that [activity] shows. */
    private fun bridge(activity: Activity): JsBindingsInterface =
        waitFor("web page") { H5Page.bridge(activity.window.decorView) }

    /** What the page's form does (H5Page.save); returns the decrypted answer. */
    private fun pageSaves(activity: Activity, path: String, json: String): String {
        // An OKashProfileActivity has its own web page, so its bridge is read fresh; for other
        // activities the last bridge is used, and the !! fails if none was set yet.
        val req = (if (activity is OKashProfileActivity) bridge(activity) else lastBridge)!!
        lastBridge = req
        val answer = H5Page.save(req, stub.port(), path, json)
        // Fails with the answer's msg unless the code is 200.
        assertEquals(answer.msg, 200, answer.code)
        return answer.body
    }

    private fun pageCalls(activity: Activity, name: String) {
        // Runs the named page callback through the bridge, then idles so the page's reaction is
        // handled.
        H5Page.call(bridge(activity), name)
        idle()
    }

    /** The activity that [from] (or the app) started, of class [cls], created and shown. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity removes the intent it returns, so an intent of another class is
        // dropped while polling. The app-wide queue is read only when from has started nothing.
        val intent = waitFor("${cls.simpleName} started") {
            (shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
                ?.takeIf { it.component?.className == cls.name }
        }
        // Robolectric does not launch started activities by itself, so the matching intent is
        // built and set up here.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    private fun tap(activity: Activity, id: Int) = tap(activity.findViewById(id))

    private fun tap(view: View) {
        // performClick runs the view's click listener directly, and the idle() after it runs the
        // work the click posted.
        view.performClick()
        idle()
    }

    private fun text(dialog: Dialog, id: Int): String = dialog.findViewById<TextView>(id).text.toString()

    private fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /**
     * The default predicate accepts any showing dialog.
     */
    private fun awaitDialog(extra: (Dialog) -> Boolean = { true }): Dialog =
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && extra(it) } }

    /**
     * Runs the main-looper tasks that are due now; in PAUSED mode nothing posted runs until this
     * is called.
     */
    private fun idle() = ShadowLooper.idleMainLooper()
}

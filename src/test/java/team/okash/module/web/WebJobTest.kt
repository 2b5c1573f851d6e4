/*
 * Drives the help page through the real web activity under Robolectric. openHelpPage launches it
 * through the static-page launcher and builds the activity from the intent that was captured, and
 * resumedHelpPage runs it until visible. The tests then call the page's JavaScript bridge from a
 * separate thread, as a page would. The shadow WebView's last loaded URL is what they observe: the
 * page URL after start, and javascript: callback URLs after asynchronous bridge calls. setUp must
 * run first, because the port of the local backend it points the app at builds the expected URL.
 */
package team.okash.module.web

import android.webkit.CookieManager
import android.webkit.WebView
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import com.bridenia.cash.credit.okash.common.webview.JsBindingsInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import team.okash.R
import team.okash.TestBackend
import unnamed.H5Launcher

/**
 * The H5 job: a static page opened as the account menu's help entry opens it (H5Launcher ->
 * OKashH5Business -> OKashWebActivity) loads its URL on the web host the debug setting names, and
 * the page's JavaScript bridge answers through the delegates registered in META-INF/services.
 */
@RunWith(RobolectricTestRunner::class)
class WebJobTest {

    /**
     * Port of the local backend that setUp points the app at; the expected page URL is built from
     * it.
     */
    private var port = 0

    @Before
    fun setUp() {
        port = TestBackend.pointAppAtIt().port()
    }

    @Test
    fun helpPageOpensOnTheWebHost() {
        // Read before resume: the page's onResume hook loads javascript:onPageResume() after it.
        val controller = openHelpPage().start()
        // Runs the work queued on the main looper, so any load queued while the activity was
        // created and started has run before the URL is read.
        ShadowLooper.idleMainLooper()
        val url = "http://127.0.0.1:$port/h5/html/faq.html"
        val web = shadowOf(webView(controller))
        assertEquals(url, web.lastLoadedUrl)
        // getCookie gives null when the URL has no cookie; orEmpty turns that into a failed
        // assertion instead of a crash.
        assertTrue(CookieManager.getInstance().getCookie(url).orEmpty().contains("fromWhere=AndroidClient"))
    }

    @Test
    fun asyncCallAnswersThroughThePageCallback() {
        val webView = resumedHelpPage()
        val bridge = bridge(webView, "OPay3PartyContext")
        // The stored value holds an apostrophe, so the assertion below also checks how it is
        // escaped in the single-quoted JavaScript argument.
        fromPage { bridge.handleJsBindings(call("save2Storage", """{"key":"step","value":"it's 2"}""")) }
        fromPage { bridge.handleJsBindings(call("getFromStorage", """{"key":"step","value":"","callback":"onStep"}""")) }
        // Runs main-thread work queued by the bridge calls; the callback URL is read only after
        // that.
        ShadowLooper.idleMainLooper()
        // The callback named in getFromStorage is called with the stored string in single quotes
        // and its apostrophe backslash-escaped; the doubled backslash is only Kotlin string
        // escaping.
        assertEquals("javascript:onStep('it\\'s 2')", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun syncCallReturnsTheAppsAnswer() {
        val webView = resumedHelpPage()
        val bridge = bridge(webView, "OKashContext")
        val app = RuntimeEnvironment.getApplication()
        // The expected answer comes from the package manager, so the test follows whatever version
        // the build sets.
        val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        var answer: String? = null
        fromPage { answer = bridge.handleJsBindingsSync(call("getVersionName", "")) }
        // versionName is nullable in the platform API; !! fails the test outright if the package
        // has none.
        assertEquals(versionName!!, answer)
    }

    @Test
    fun unknownFunctionGetsNoAnswer() {
        val webView = resumedHelpPage()
        val bridge = bridge(webView, "OKashContext")
        // Read after resume, so any later change could only come from the bridge calls below.
        val before = shadowOf(webView).lastLoadedUrl
        var answer: String? = null
        fromPage { answer = bridge.handleJsBindingsSync(call("noSuchFunction", """{"callback":"cb"}""")) }
        fromPage { bridge.handleJsBindings(call("noSuchFunction", """{"callback":"cb"}""")) }
        ShadowLooper.idleMainLooper()
        // An unknown function gets an empty string from the sync call and no load from the async
        // one, even though both name a callback.
        assertEquals("", answer)
        assertEquals(before, shadowOf(webView).lastLoadedUrl)
    }

    private fun openHelpPage(): ActivityController<OKashWebActivity> {
        val app = RuntimeEnvironment.getApplication()
        H5Launcher.open(app, H5StaticPage.HELP)
        val intent = shadowOf(app).nextStartedActivity
        // Checks that the launcher resolved to the web activity before building it from that same
        // intent, so the extras the launcher set reach onCreate.
        assertEquals(OKashWebActivity::class.java.name, intent.component?.className)
        // Stops at create(), so each caller chooses how far to drive the lifecycle: start alone,
        // or start, resume and visible.
        return Robolectric.buildActivity(OKashWebActivity::class.java, intent).create()
    }

    private fun resumedHelpPage(): WebView {
        val controller = openHelpPage().start().resume().visible()
        ShadowLooper.idleMainLooper()
        return webView(controller)
    }

    private fun webView(controller: ActivityController<OKashWebActivity>): WebView =
        controller.get().findViewById(R.id.webViewFoundation)

    /** The object the page sees as window.<name>; both names the page may use are one bridge. */
    private fun bridge(webView: WebView, name: String): JsBindingsInterface {
        val web = shadowOf(webView)
        // Both window names must map to the very same object, so a test through either name
        // exercises one bridge.
        assertSame(web.getJavascriptInterface("OKashContext"), web.getJavascriptInterface("OPay3PartyContext"))
        return web.getJavascriptInterface(name) as JsBindingsInterface
    }

    /**
     * Builds the message a page sends: functionData is a string holding JSON text or nothing, not
     * a nested object.
     */
    private fun call(functionName: String, functionData: String): String =
        org.json.JSONObject().put("functionName", functionName).put("functionData", functionData).toString()

    /** A page's calls reach @JavascriptInterface methods on the WebView's own bridge thread. */
    private fun fromPage(block: () -> Unit) {
        var failure: Throwable? = null
        // The thread is named like the WebView's bridge thread. Any throwable is caught and
        // rethrown on the test thread, since an exception on another thread would not fail the
        // test.
        val thread = Thread({ try { block() } catch (t: Throwable) { failure = t } }, "JavaBridge")
        thread.start()
        thread.join(10_000)
        failure?.let { throw it }
    }
}

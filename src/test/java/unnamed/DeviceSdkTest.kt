/*
 * Starts the device SDK against the local backend and polls until it hands back a token. It then
 * checks that a report reached the backend, the SDK's init status and the token's shape, and that
 * a later event request carries the token as a header.
 */
package unnamed

import android.content.Context
import cn.zenbedex.android.shell.FMAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import team.okash.TestBackend

/**
 * The device-information SDK from the app's start: BlackBoxManager starts it, it collects the
 * device's facts, sends its report to the report host and keeps the token that comes back, which
 * the app's later API requests then carry in their headers.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSdkTest {

    @Test
    fun reportGoesOutAndItsTokenComesBack() {
        val stub = TestBackend.stub
        val app = RuntimeEnvironment.getApplication()
        BlackBoxManager.init(app, object : ZenbedexConfig {
            override val context: Context get() = app
            override val host: String get() = "http://127.0.0.1:${stub.port()}"
        })

        // Polls for up to 20 seconds, idling the main looper between sleeps. An empty token means
        // the SDK has not finished, and the loop stops at the first non-empty one.
        val end = System.currentTimeMillis() + 20_000
        var token = ""
        while (token.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            token = BlackBoxManager.getBlackBox()
        }

        assertTrue("the SDK sent no report", stub.sdkReportCount() >= 1)
        assertEquals(FMAgent.STATUS_SUCCESSFUL, FMAgent.getInitStatus())
        // matches needs the whole token to be 32 lowercase hex characters.
        assertTrue(token.matches(Regex("[0-9a-f]{32}")))

        TestBackend.pointAppAtIt()
        team.okash.analytics.OKashEventReportUtil.sendEvent("OK_client_startup_server", "")
        // The backend records the header of the latest request, so this compares the token against
        // the event just sent.
        assertEquals("a later API request carries the token", token, stub.lastBlackBoxHeader())
    }
}

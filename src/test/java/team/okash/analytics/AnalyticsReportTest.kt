/*
 * Checks both analytics paths against the stub. Events reported through OKashAnalytics are batched
 * and sent only once 50 are pending, while OKashEventReportUtil.sendEvent posts a single event.
 * Each test tags its events with a random UUID, so it can pick its own out of everything the stub
 * has recorded.
 */
package team.okash.analytics

import java.util.UUID
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import team.okash.TestBackend
import unnamed.AnalyticsManager2

/**
 * Events reported through OKashAnalytics wait in AnalyticsClient's batch and reach the tracker
 * endpoint (the manifest's analyticsHost) once 50 are pending (AnalyticsManager2.shouldReport),
 * encrypted with the manifest's trackerPublicKey.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsReportTest {

    @Test
    fun aFullBatchReachesTheTrackerWithTheCommonFields() {
        val stub = TestBackend.pointAppAtIt()
        // Pins the threshold: 49 pending events do not trigger a send and 50 do, which is why
        // exactly 50 events are reported below.
        assertFalse(AnalyticsManager2.shouldReport(49))
        assertTrue(AnalyticsManager2.shouldReport(50))

        val run = UUID.randomUUID().toString()
        repeat(50) { OKashAnalytics.reportOpayEvent("OK_client_startup_server", "n" to it, "run" to run) }
        // The batch leaves off the test thread, so the stub's record is polled in real time for up
        // to 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (!stub.eventsJson().contains(run) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }

        val json = stub.eventsJson()
        assertTrue("no batch with this run's events arrived", json.contains("\"run\":\"$run\""))
        // The event arrives with OK_NG_ prefixed to the name it was reported under.
        assertTrue(json.contains("\"event\":\"OK_NG_OK_client_startup_server\""))
        assertTrue(json.contains("\"hid\":\"10000016\"") && json.contains("\"bzp\":\"OK_NG\""))
        // Sent encrypted under the manifest's tracker key (HttpCipher), which the stand-in's private key opens.
        val batches = org.json.JSONArray(json)
        // first throws NoSuchElementException if no batch holds the run id, though the text check
        // above has already required it.
        val batch = (0 until batches.length()).map { batches.getJSONObject(it) }.first { it.toString().contains(run) }
        assertTrue("the batch went unencrypted", batch.getBoolean("_encrypted"))
    }

    @Test
    fun theStartUpEventReachesTheEventEndpointAndAFailureIsDropped() {
        val stub = TestBackend.pointAppAtIt()
        val applyId = UUID.randomUUID().toString()
        OKashEventReportUtil.sendEvent("OK_client_startup_server", applyId)
        // The record is read at once, with no polling, so the event must already be at the stub by
        // the time sendEvent returns.
        val json = stub.eventsJson()
        assertTrue(json.contains("\"eventName\":\"OK_client_startup_server\"") && json.contains("\"applyId\":\"$applyId\""))

        val port = stub.port()
        // With the stub stopped, the second send has no server, and this part passes as long as
        // sendEvent does not throw; the finally block restores the stub on the same port.
        stub.stop()
        try {
            OKashEventReportUtil.sendEvent("OK_client_startup_server", "")
        } finally {
            TestBackend.restartOn(port)
        }
    }
}

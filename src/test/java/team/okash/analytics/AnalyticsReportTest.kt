package team.okash.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import team.okash.TestBackend

/**
 * Events reported through OKashAnalytics wait in AnalyticsClient's batch and reach the tracker
 * endpoint (the manifest's analyticsHost) once 50 are pending (AnalyticsManager2.shouldReport).
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsReportTest {

    @Test
    fun aFullBatchReachesTheTrackerWithTheCommonFields() {
        val stub = TestBackend.pointAppAtIt()
        val before = stub.eventCount()
        repeat(49) { OKashAnalytics.reportOpayEvent("OK_client_startup_server", "n" to it) }
        Thread.sleep(300)
        assertEquals("49 events stay in the batch", before, stub.eventCount())

        OKashAnalytics.reportOpayEvent("OK_client_startup_server", "n" to 49)
        val deadline = System.currentTimeMillis() + 10_000
        while (stub.eventCount() == before && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val json = stub.eventsJson()
        assertTrue(json, json.contains("\"event\":\"OK_NG_OK_client_startup_server\""))
        assertTrue(json, json.contains("\"hid\":\"10000016\"") && json.contains("\"bzp\":\"OK_NG\""))
        assertTrue(json, json.contains("\"n\":49"))
    }
}

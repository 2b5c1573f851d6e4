/*
 * Checks the three outcomes of OKashWebServiceImpl against the BackendStub that TestBackend
 * starts. A version check succeeds, a wrong captcha comes back as a CHECK_ERROR, and a stopped
 * server yields UN_CONNECTED_ERROR. Each test reads its LiveData result through await, which pumps
 * the main looper until a value arrives.
 */
package team.okash

import androidx.lifecycle.LiveData
import backend.BackendStub
import com.bridenia.cash.credit.okash.core.network.ErrorType
import com.bridenia.cash.credit.okash.core.network.NetErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.CheckOtpReq
import unnamed.ErrorResult
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.VersionCheckReq

/**
 * The app's web-service client against the backend stand-in: requests go out encrypted and signed,
 * answers come back through the envelope checks as a success, a business error or a network error.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {

    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        // Repoints the app at the stub and clears state left by earlier tests, before each test.
        stub = TestBackend.pointAppAtIt()
    }

    @Test
    fun encryptedRequestSucceedsThroughTheEnvelope() {
        val result = await(OKashWebServiceImpl(RuntimeEnvironment.getApplication()).versionCheck(VersionCheckReq("")))
        assertTrue(result is SuccessResource)
        val response = (result as SuccessResource).data
        assertTrue(response.isSuccess2)
        assertTrue(response.body != null)
    }

    @Test
    fun businessErrorBecomesACheckError() {
        // 123456 is not the code the stub issued for this number, so the server answers with a
        // non-200 business code instead of failing the connection.
        val result = await(OKashWebServiceImpl(RuntimeEnvironment.getApplication()).checkCaptcha(CheckOtpReq("8031234567", 3, 123456)))
        assertTrue(result is ErrorResult)
        val error = (result as ErrorResult).errors.single()
        assertEquals(ErrorType.CHECK_ERROR, error.errorType)
        assertTrue(error.code != 200)
    }

    @Test
    fun unreachableServerBecomesANetworkError() {
        val port = stub.port()
        // Stopping the server leaves the app pointed at a closed port; the finally block restarts
        // it on the same port, so later tests that reuse TestBackend.stub still reach it.
        stub.stop()
        try {
            val result = await(OKashWebServiceImpl(RuntimeEnvironment.getApplication()).versionCheck(VersionCheckReq("")))
            assertTrue(result is ErrorResult)
            assertEquals(NetErrorCode.UN_CONNECTED_ERROR.code, (result as ErrorResult).errors.single().code)
        } finally {
            TestBackend.restartOn(port)
        }
    }

    private fun <T> await(live: LiveData<Resource<T>>): Resource<T> {
        var result: Resource<T>? = null
        // The observer is never removed; the LiveData lives only as long as this test.
        live.observeForever { result = it }
        val end = System.currentTimeMillis() + 15_000
        // Answers arrive as posts to the main looper, so the looper is idled every 20 ms until a
        // value lands or 15 s pass, after which error throws.
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return result ?: error("no answer")
    }
}

/*
 * Runs one SafetyNet attestation for an activity and publishes the outcome as a JSON string
 * through LiveData. The first time an observer makes it active, it checks Google Play services. It
 * then builds a nonce and calls attest with apiKey. On success, the JWS payload is parsed into
 * JSON and tagged with statusCode 200. On failure, a small JSON holding only statusCode and
 * timestampMs is posted. Logging goes through AppLogger2 only when enableLog is true.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.LiveData
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicBoolean

class SafetyNetAttestationLiveData(
    val activity: Activity,
    val nonceStr: String,
    val apiKey: String,
    val enableLog: Boolean
) : LiveData<String>() {

    /**
     * compareAndSet flips this once, so when observers leave and later return, onActive does not
     * attest again.
     */
    var started: AtomicBoolean = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        // The attestation request is sent only once
        if (started.compareAndSet(false, true)) {
            requestAttestation(activity, nonceStr, apiKey)
        }
    }

    /**
     * Returns 24 fresh random bytes followed by the UTF-8 bytes of nonceData. For example, "ab"
     * yields a 26-byte array, and each call differs even for the same string.
     */
    private fun buildNonceBytes(nonceData: String): ByteArray {


        val requestNonceRandomData = SecureRandom().run {
            ByteArray(24).also { nextBytes(it) }
        }

        val nonceBaos = ByteArrayOutputStream()
        try {
            nonceBaos.write(requestNonceRandomData)
            nonceBaos.write(nonceData.toByteArray(Charsets.UTF_8))
        } catch (e: IOException) {

        }
        return nonceBaos.toByteArray()
    }

    private fun requestAttestation(activity: Activity, nonceStr: String, apiKey: String) {
        val availability = GoogleApiAvailability.getInstance()
        // Any result other than 0 is reported as status 1001
        if (availability.isGooglePlayServicesAvailable(activity) != 0
        ) {
            reportServiceUnavailable()
            return
        }

        // Both listeners are registered against the activity, which scopes them to its lifecycle
        // under the Play services Task API.
        val client = SafetyNet.getClient(activity)
        val task =
            client.attest(buildNonceBytes(nonceStr), apiKey)
        task.addOnSuccessListener(activity) { response ->
            handleAttestationResult(response)
        }
        task.addOnFailureListener(
            activity
        ) { error -> handleFailure(error) }
    }

    private fun reportServiceUnavailable() {
        postStatusCode(1001)
    }

    private fun logInfo(info: Any?) {
        if (enableLog) {
            AppLogger2.logDebug(info, "SafetyNetUtil")
        }
    }

    private fun logError(error: Any?) {
        if (enableLog) {
            AppLogger2.logError(error, "SafetyNetUtil")
        }
    }

    /**
     * postValue allows calls from any thread; if several values are posted before the main thread
     * applies them, only the last one is delivered.
     */
    private fun postStatusCode(statusCode: Int) {
        val json = JSONObject()
        json.put("statusCode", statusCode)
        json.put("timestampMs", System.currentTimeMillis())
        val result = json.toString()

        // Publish the status JSON as this LiveData's value
        postValue(result)
    }

    private fun handleFailure(e: Throwable) {
        val statusCode: Int
        // An ApiException keeps its Play services status code; any other throwable is reported as
        // 3001.
        if (e is ApiException) {
            statusCode = e.statusCode
            logError("Error: ${e.statusMessage}")
        } else {
            statusCode = 3001
            logError("Error: ${e.message}")
        }
        postStatusCode(statusCode)
    }

    /**
     * Any exception while reading the JWS, parsing it or building the JSON makes the result status
     * 2001 instead of the attestation payload.
     */
    private fun handleAttestationResult(response: SafetyNetApi.AttestationResponse) {
        try {
            // Step 1: get the JWS result
            val jwsResult: String? = response.jwsResult
            logInfo("Success! SafetyNet result:\n$jwsResult\n")

            // Step 2: parse the JWS message
            val jwsMessage = JwsPayloadParser.parse(jwsResult)
            val safetyNetResult = JSONObject(jwsMessage)

            // Marks success with 200, overwriting any statusCode key the payload may already
            // carry.
            safetyNetResult.put("statusCode", 200)
            // A timestampMs already present in the payload is kept; the local clock is used only
            // when it is absent.
            if (null == safetyNetResult.opt("timestampMs")) {
                safetyNetResult.put("timestampMs", System.currentTimeMillis())
            }
            postValue(safetyNetResult.toString())

        } catch (e: Exception) {
            logError(e)
            postStatusCode(2001)
        }
    }
}

/*
 * Accumulates upload or download progress for a GraphRequest and reports it to the request's
 * progress callback, throttled by the SDK's threshold. Callers grow the total with addMaxProgress
 * and add each chunk with addProgress. A report fires once progress has moved at least threshold
 * past the last report, or has reached the total. Reports run directly or are posted to
 * callbackHandler when one is given.
 */
package unnamed

import android.os.Handler

import com.facebook.FacebookSdk
import com.facebook.GraphRequest

class RequestProgress(
    private val callbackHandler: Handler?,
    private val request: GraphRequest
) {

    private val threshold: Long = FacebookSdk.getOnProgressThreshold()
    private var currentProgress = 0L
    private var lastNotifiedProgress = 0L
    private var maxProgress = 0L

    fun addProgress(progress: Long) {
        currentProgress += progress
        // With threshold 100, last report 0 and max 1000, adding 60 gives 60 and no report. Adding
        // 50 more gives 110, which reaches 100, so it reports 110 of 1000.
        if (currentProgress >= lastNotifiedProgress + threshold || currentProgress >= maxProgress) {
            notifyProgressIfNeeded()
        }
    }

    fun addMaxProgress(maxIncrease: Long) {
        maxProgress += maxIncrease
    }

    private fun notifyProgressIfNeeded() {
        // Reports only growth, and only when maxProgress is positive and the callback is a
        // GraphRequest.OnProgressCallback.
        if (currentProgress > lastNotifiedProgress) {
            request.callback?.let {
                if (maxProgress > 0L && it is GraphRequest.OnProgressCallback) {
                    // Copies the counters so that a posted callback reports the values at this
                    // moment, not values changed by later calls.
                    val progress = currentProgress
                    val max = maxProgress
                    if (callbackHandler == null) {
                        callOnProgress(it, progress, max)
                    } else {
                        callbackHandler.post { callOnProgress(it, progress, max) }
                    }
                    // Moves only after a report is sent, so without a progress callback every
                    // later qualifying addProgress checks again.
                    lastNotifiedProgress = currentProgress
                }
            }
        }
    }

    companion object {
        private fun callOnProgress(callback: GraphRequest.Callback, progress: Long, max: Long) {
            (callback as GraphRequest.OnProgressCallback).onProgress(progress, max)
        }
    }

}

/*
 * Logs how long each OkHttp call took, tagged with its URL and a per-call id. The factory builds
 * one listener per call and numbers ids from 1. callStart records the id in a shared map, and
 * callEnd or callFailed log only for ids found there. Elapsed time counts from when the listener
 * was created, not from callStart.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

class HttpTrackEventListener constructor(
    private val callId: Long,
    private val startTimeMillis: Long,
    private val url: String
) : EventListener() {

    companion object {
        /**
         * Shared by all listeners and keyed by call id, so calls running on different threads
         * write to it at once.
         */
        private val startTimes: MutableMap<Long, Long> = ConcurrentHashMap()
        fun createFactory(): EventListener.Factory = object : EventListener.Factory {
            val nextId = AtomicLong(1L)
            override fun create(call: Call): EventListener {
                return HttpTrackEventListener(
                    nextId.getAndIncrement(),
                    System.currentTimeMillis(),
                    call.request().url.toString()
                )
            }
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        // A call that never reached callStart has no entry here, so nothing is logged for it.
        startTimes[callId]?.let {
            val costTime = System.currentTimeMillis() - startTimeMillis
            logTagged("HttpTrackEventListener", "$url callEnd $callId costTime -> $costTime ms")
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        startTimes[callId]?.let {
            val costTime = System.currentTimeMillis() - startTimeMillis
            logTagged(
                "HttpTrackEventListener",
                "$url callEnd $callId costTime -> $costTime ms with an exception: \n ${ioe.message}"
            )
        }
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        startTimes[callId] = startTimeMillis
    }
}

/*
 * Runs calls one at a time for each URL. enqueue appends a call to that URL's queue and starts the
 * oldest waiting call only if none is running, and finishCall starts the next one. Each start is
 * posted to the main thread after a 1000 ms delay. The running slot is cleared once the queue is
 * empty.
 */
package com.bridenia.cash.credit.okash.common.network

import java.util.ArrayDeque
import unnamed.CallLiveData
import unnamed.postOnMainThread

object CallQueueManager {
    val callQueues = HashMap<String, ArrayDeque<CallLiveData<*, *>>>()
    @Volatile
    var runningCalls = HashMap<String, CallLiveData<*, *>?>()

    @Synchronized
    fun enqueue(call: CallLiveData<*, *>) {
        val url = call.url
        val queue = callQueues[url]

        if (queue == null) {
            val queue = ArrayDeque<CallLiveData<*, *>>()
            queue.add(call)
            callQueues[url] = queue
        } else {
            queue.add(call)
        }

        val runningCall = runningCalls[url]

        if (runningCall == null) {
            delayCallNext(call)
        }
    }

    @Synchronized
    fun delayCallNext(lastCall: CallLiveData<*, *>) {
        val queue = callQueues[lastCall.url]
        val nextCall = queue?.poll()
        // Set before the delay, so the URL counts as busy while the next call waits to start.
        runningCalls[lastCall.url] = nextCall

        if (nextCall == null) return
        postOnMainThread(1000) {
            nextCall.enqueue()
        }
    }

    @Synchronized
    fun finishCall(lastCall: CallLiveData<*, *>) {
        delayCallNext(lastCall)
    }
}

/*
 * Counts down to startTime + waitTime on a background looper and publishes the remaining
 * milliseconds through a LiveData<Long>. Ticks run only while the observed owner is resumed. The
 * remaining time is always recomputed from the wall clock, so time spent paused still counts. When
 * the remaining time reaches zero, the looper quits.
 */
package com.bridenia.cash.credit.okash.login.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference

class CountDownViewModelNew {
    companion object {
        class CountDownHandler(
            looper: Looper?,
            countDown: WeakReference<MutableLiveData<Long>>,
            private val startTime: Long,
            private val waitTime: Long
        ) : Handler(looper!!), LifecycleEventObserver {
            private val countDownRef = countDown
            var resumed = false
            fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
                lifecycleOwner.lifecycle.addObserver(this)
            }

            // Publishes the remaining time every second and quits the looper once it runs out
            override fun handleMessage(msg: Message) {
                if (msg.what == 0) {
                    // For example, with waitTime 60000 and startTime 10000 ms ago, this posts
                    // 50000.
                    var value = waitTime - (System.currentTimeMillis() - startTime)
                    countDownRef.get()?.postValue(value)
                    // A zero or negative value is still posted before quitting, so observers see
                    // the countdown end.
                    if (value > 0) {
                        if (resumed) {
                            sendEmptyMessageDelayed(0, 1000)
                        }
                    } else {
                        // Once the looper quits, it handles no more messages, and a later resume
                        // cannot restart the countdown.
                        looper.quit()
                    }
                }
            }

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The first event at or above RESUMED posts the current remaining time at once.
                // Leaving that state drops any queued tick.
                if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if (!resumed) {
                        resumed = true
                        sendEmptyMessage(0)
                    }
                } else {
                    resumed = false
                    removeCallbacksAndMessages(null)
                }
            }
        }
    }
}

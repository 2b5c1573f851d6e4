/*
 * Emits a once-per-second tick through countDownLiveData while a LifecycleOwner is resumed.
 * startCountDown starts a background HandlerThread and attaches a CountDownHandler to the owner's
 * lifecycle. The handler posts a null value on each tick and schedules the next one only while its
 * resumed flag is set. Lifecycle callbacks set or clear that flag.
 */
package com.bridenia.cash.credit.okash.login.viewmodel

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference
import unnamed.AppBaseModel

class CountDownViewModel(application: Application) : AppBaseModel() {
    /**
     * A Void value carries no data; observers treat each emission as one tick.
     */
    val countDownLiveData = MutableLiveData<Void>()
    var handlerThread: HandlerThread? = null
    var handler: CountDownHandler? = null
    /**
     * Only the first call creates the thread and registers an owner, so later calls, even with a
     * different owner, do nothing.
     */
    fun startCountDown(lifecycleOwner: LifecycleOwner) {
        if (handlerThread == null) {
            handlerThread = HandlerThread("CountDown").apply {
                start()
            }
            // The LiveData is held through a WeakReference so that queued messages do not keep it
            // alive.
            handler = CountDownHandler(
                handlerThread?.looper,
                WeakReference<MutableLiveData<Void>>(countDownLiveData)
            ).apply {
                observeLifecycle(lifecycleOwner = lifecycleOwner)
            }
        }
    }

    companion object {
        class CountDownHandler(
            looper: Looper?,
            countDown: WeakReference<MutableLiveData<Void>>
        ) : Handler(looper!!), LifecycleEventObserver {
            private val countDownRef = countDown
            var resumed = false
            fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
                lifecycleOwner.lifecycle.addObserver(this)
            }

            // Ticks once per second while the owner is resumed
            override fun handleMessage(msg: Message) {
                if (msg.what == 0) {
                    // postValue is used because this runs on the background looper, not on the
                    // main thread.
                    countDownRef.get()?.postValue(null)
                    if (resumed) {
                        sendEmptyMessageDelayed(0, 1000)
                    }
                }
            }

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The resumed flag ensures that repeated resumed-state events start only one tick
                // chain. Dropping below RESUMED clears all pending ticks.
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

package team.okash.module.loan.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference

class CountDownViewModel {
    companion object {
        class CountDownHandler(looper: Looper?, private var countDown: WeakReference<MutableLiveData<Void>>, val interval: Long, private val delay: Long) : Handler(looper!!),
            LifecycleEventObserver {
            private var scheduled = false
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if (scheduled) return
                    scheduled = true
                    sendEmptyMessageDelayed(0, delay)
                } else {
                    if (!scheduled) return
                    scheduled = false
                    removeCallbacksAndMessages(null)
                }
            }

            fun observe(lifecycleOwner: LifecycleOwner) {
                lifecycleOwner.lifecycle.addObserver(this)
            }

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        countDown.get()?.postValue(null)
                        // keep ticking while the owner stays resumed
                        if (scheduled) sendEmptyMessageDelayed(0, interval)
                    }
                }
            }
        }
    }
}

/*
 * Ties a Handler to a LifecycleOwner: it registers itself as an observer when constructed, and on
 * ON_DESTROY it drops queued work, unregisters, then calls onStop.
 */
package team.okash.android.countdown

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

abstract class OKashCountDownHandler(
    private var owner: LifecycleOwner
): Handler(), LifecycleObserver {

    init {
        registerObserver()
    }

    fun registerObserver() {
        owner.lifecycle.addObserver(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // A null token removes every pending callback and message, so nothing queued runs after
        // destruction.
        removeCallbacksAndMessages(null)
        owner.lifecycle.removeObserver(this)
        onStop()
    }

    abstract fun onStop()
}

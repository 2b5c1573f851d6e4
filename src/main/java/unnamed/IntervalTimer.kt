/*
 * start resets the count, schedules a java.util.Timer and hooks the owner's lifecycle, so that
 * ON_DESTROY cancels the timer. Each timer run hands the count update to the executor rather than
 * touching tick on the timer thread.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executor

/**
 * Repeating timer: after the delay and then every period, tick gets the running count (1, 2, ...)
 * through the executor. It stops on cancel() or when the owner given to start is destroyed.
 */
class IntervalTimer(private val executor: Executor) {

    val tick = MutableLiveData<Long>()

    private var timer: Timer? = null
    private var count = 0L

    fun start(owner: LifecycleOwner, delayMillis: Long, periodMillis: Long) {
        // Any earlier timer is stopped first, so two never feed tick at once.
        cancel()
        count = 0L
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // Setting LiveData.value must happen on the main thread, so the executor has
                    // to run its tasks there; count is also only changed inside it.
                    executor.execute { tick.value = ++count }
                }
            }, delayMillis, periodMillis)
        }
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself, so the destroyed owner holds no reference to
                    // this timer.
                    source.lifecycle.removeObserver(this)
                    cancel()
                }
            }
        })
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}

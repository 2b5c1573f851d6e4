/*
 * Runs a countdown that can be paused and is bound to a lifecycle, using one message that
 * reschedules itself. start() fixes an absolute end time on the elapsedRealtime clock and posts
 * the first message. Each message works out the time left and then either calls onTick and
 * reschedules, or calls onFinish. pause() sets a flag and removes the pending message; the
 * remaining time is not stored, so a later start() runs the full millisInFuture again. When the
 * owner is destroyed, onStopped reports the time left. start, pause and message handling all lock
 * this timer instance.
 */
package team.okash.android.countdown

import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import unnamed.log

abstract class OKashCountDownTimer(
    private var millisInFuture: Long,
    private var countDownInterval: Long,
    private var lifecycleOwner: LifecycleOwner,
) {
    private var stopTimeInFuture = 0L
    private var paused = false

    private val msgWhat = 1

    private var handler: OKashCountDownHandler = object : OKashCountDownHandler(lifecycleOwner) {

        override fun handleMessage(msg: Message) {
            // Uses the same lock as the @Synchronized pause and start, so a message cannot run
            // halfway through either of them.
            synchronized(this@OKashCountDownTimer) {
                if (paused) {
                    return
                }
                val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
                if (millisLeft <= 0) {
                    onFinish()
                } else {
                    val lastTickStart = SystemClock.elapsedRealtime()
                    onTick(millisLeft)

                    val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
                    // With less than one interval left there is no further tick; wait only for the
                    // remainder, so the next message sees millisLeft <= 0 and calls onFinish.
                    val delay: Long = if (millisLeft < countDownInterval) {
                        // no tick, just delay until done
                        val remaining = millisLeft - lastTickDuration
                        if (remaining < 0) 0 else remaining
                    } else {
                        // Subtract the time onTick took, so ticks stay aligned; with interval
                        // 1000, a 300 ms tick gives 700, and a 2300 ms tick gives -1300, which the
                        // loop raises to 700, skipping missed ticks.
                        var delay = countDownInterval - lastTickDuration
                        // adjust for drift
                        while (delay < 0) {
                            delay += countDownInterval
                        }
                        delay
                    }
                    sendMessageDelayed(obtainMessage(msgWhat), delay)
                }
            }
        }

        override fun onStop() {
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            // Clamped at 0, so a timer that has already ended reports 0 rather than a negative
            // value.
            onStopped(if (millisLeft <= 0) 0 else  millisLeft)
        }
    }

    @Synchronized
    fun pause() {
        paused = true
        handler.removeMessages(msgWhat)
        onPause(stopTimeInFuture - SystemClock.elapsedRealtime());
    }

    @Synchronized
    fun start(): OKashCountDownTimer {
        paused = false
        handler.removeMessages(msgWhat)
        // A zero or negative duration finishes at once, without posting a message.
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        handler.sendMessage(handler.obtainMessage(msgWhat))
        log("mStopTimeInFuture = $stopTimeInFuture")
        return this
    }

    // 结束
    abstract fun onFinish()

    // 结束
    abstract fun onStopped(millisUntilFinished: Long)

    // 倒计时|类似回调onNext
    abstract fun onTick(millisUntilFinished: Long)

    // 暂停
    abstract fun onPause(millisUntilFinished: Long)
}

/*
 * Runs a countdown on its own background HandlerThread. The thread's looper, a weak reference to a
 * LiveData, and the duration and interval are handed to a CountDownHandler. Either start method
 * builds the thread and handler only while no thread exists. stopCountDown clears queued messages,
 * ends the looper and drops the thread, so a later start builds a fresh one.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import android.app.Application
import android.os.HandlerThread
import java.lang.ref.WeakReference
import team.okash.module.loan.viewmodel.CountDownViewModel.Companion.CountDownHandler

/**
 *倒计时
 */
class CountDownTimerViewModel(application: Application) : AppBaseModel() {
    //秒数
    private var millisInFuture: Long = 0L
    //间隔
    private var countDownInterval: Long = 0L
    private var handlerThread: HandlerThread? = null
    private var countDownHandler: CountDownHandler? = null
    private val countDownLiveData = MutableLiveData<Void>()

    /**
     * 开始倒计时
     */
    fun startCountDown(lifecycleOwner: LifecycleOwner) {
        // A call made while a thread exists does nothing, so the first start's values hold until
        // stopCountDown.
        if (handlerThread == null) {
            handlerThread = HandlerThread("CountDown")
            handlerThread?.start()
            // The defaults are set before the handler takes them: a tick each second, the first at
            // once.
            millisInFuture = 1000
            countDownInterval = 0
            countDownHandler = CountDownHandler(handlerThread?.looper, WeakReference(countDownLiveData), millisInFuture, countDownInterval)
            countDownHandler?.observe(lifecycleOwner)
        }
    }

    fun startCountDownWith(lifecycleOwner: LifecycleOwner, millisInFuture: Long, countDownInterval: Long) {
        if (handlerThread == null) {
            // The handler receives the parameters themselves. The stored fields only record the
            // values last used.
            this.millisInFuture = millisInFuture
            this.countDownInterval = countDownInterval
            handlerThread = HandlerThread("CountDown")
            handlerThread?.start()
            countDownHandler = CountDownHandler(
                    handlerThread?.looper,
                    WeakReference(countDownLiveData),
                    millisInFuture,
                    countDownInterval)
            countDownHandler?.observe(lifecycleOwner)
        }
    }

    fun getCountDownLiveData(): MutableLiveData<Void> {
        return countDownLiveData
    }

    /**
     * 停止倒计时
     */
    fun stopCountDown() {
        // Queued messages are removed before the looper stops, so none of them runs after stop.
        countDownHandler?.removeCallbacksAndMessages(null)
        handlerThread?.looper?.quit()
        handlerThread?.quitSafely()
        // Only the thread reference is cleared. The old handler stays referenced until the next
        // start replaces it.
        handlerThread = null
    }
}

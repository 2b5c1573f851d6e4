/*
 * Runs a countdown on its own background thread and exposes it through countDownLiveData.
 * startCountDown creates a HandlerThread and a CountDownHandler bound to that thread's looper. The
 * handler gets a weak reference to the LiveData, the start time and the wait length, and is then
 * tied to the lifecycle owner.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import android.app.Application
import android.os.HandlerThread
import com.bridenia.cash.credit.okash.login.viewmodel.CountDownViewModelNew.Companion.CountDownHandler
import java.lang.ref.WeakReference

class CountDownViewModel2(application: Application) : AppBaseModel() {

    private var handlerThread: HandlerThread? = null
    private var countDownHandler: CountDownHandler? = null
    val countDownLiveData = MutableLiveData<Long>()

    fun startCountDown(lifecycleOwner: LifecycleOwner, waitSeconds: Long) {
        // Only the first call builds the thread and handler; later calls change nothing, even if
        // they pass another waitSeconds or owner.
        if (null == handlerThread) {
            handlerThread = HandlerThread("CountDown")
            handlerThread?.start()
            countDownHandler =
                CountDownHandler(
                    handlerThread?.looper,
                    WeakReference(countDownLiveData),
                    System.currentTimeMillis(),
                    waitSeconds
                )
            countDownHandler?.observeLifecycle(lifecycleOwner)
        }
    }

}

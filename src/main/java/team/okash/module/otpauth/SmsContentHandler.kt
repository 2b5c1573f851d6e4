/*
 * Handler running on a caller-supplied Looper that subscribes itself to a LifecycleOwner when
 * constructed and cleans itself up on ON_DESTROY, so subclasses only override onLifecycleDestroyed
 * for extra teardown.
 */
package team.okash.module.otpauth

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * how to use :
 * smsContentHandler = object : SmsContentHandler(handlerThread.looper, lifecycleOwner) {
 *             override fun onLifecycleDestroyed() {
 *             }
 *         }
 * @see SmsContentObserver
 *
 */
abstract class SmsContentHandler(looper: Looper, private val lifecycleOwner: LifecycleOwner) :
    Handler(looper), LifecycleObserver {

    init {
        registerObserver()
    }

    fun registerObserver() {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // auto destroy
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Passing null clears every pending callback and message, so nothing queued runs after
        // destruction; the subclass hook is called last.
        removeCallbacksAndMessages(null)
        lifecycleOwner.lifecycle.removeObserver(this)
        onLifecycleDestroyed()
    }

    /**
     * custom destroy used
     */
    open fun onLifecycleDestroyed() {}
}

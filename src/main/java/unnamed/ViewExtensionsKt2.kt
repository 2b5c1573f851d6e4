/*
 * Wraps a no-argument lambda in a DebouncedClickListener. setThrottledClickListener passes the
 * given interval and 0L, while setClickListener uses the default constructor.
 */
package unnamed

import android.view.View

internal fun View.setThrottledClickListener(interval: Long, listener: () -> Unit) {
    setOnClickListener(object : DebouncedClickListener(interval, 0L) {
        override fun onDebouncedClick(v: View?) {
            listener.invoke()
        }
    })
}

internal fun View.setClickListener(listener: () -> Unit) {
    setOnClickListener(object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            listener.invoke()
        }
    })
}

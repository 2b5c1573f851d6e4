package unnamed

import android.view.MotionEvent

/**
 * Records the user's touch gestures (where a touch went down and came up, how long it took and
 * how hard it pressed) into ContactsCache.gestureEvents, until the given number is reached.
 */
class GestureRecorder private constructor() {

    class Gesture(
        val downX: Float, val downY: Float,
        val upX: Float, val upY: Float,
        val durationMillis: Long, val pressure: Float,
    )

    private var down: MotionEvent? = null

    @Synchronized
    fun record(event: MotionEvent, maxSize: Int) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                down?.recycle()
                down = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_UP -> {
                val start = down ?: return
                if (ContactsCache.gestureEvents.size < maxSize) {
                    ContactsCache.gestureEvents.add(
                        Gesture(start.rawX, start.rawY, event.rawX, event.rawY,
                            event.eventTime - start.eventTime, start.pressure)
                    )
                }
                start.recycle()
                down = null
            }
        }
    }

    companion object {
        private val instance = GestureRecorder()

        @JvmStatic
        fun getInstance(): GestureRecorder = instance
    }
}

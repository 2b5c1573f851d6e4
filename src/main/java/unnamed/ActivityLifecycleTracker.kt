/*
 * Keeps a process-wide list of weakly held activities and a list of listeners told about
 * foreground and background changes. Callers add and remove activities as they start and end, and
 * each notify call invokes every listener in order while holding the listener lock.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque

object ActivityLifecycleTracker {
    /**
     * Weak references let an activity be garbage collected even if removeActivity is never called.
     */
    private val activities = ConcurrentLinkedDeque<WeakReference<Activity>>()
    private val listeners = ConcurrentLinkedDeque<Listener>()


    fun addActivity(activity: Activity?) {
        if (activity != null) {
            synchronized(activities) { activities.add(WeakReference(activity)) }
        }
    }

    fun notifyForeground() {
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onForeground()
            }
        }
    }

    fun notifyBackground() {
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onBackground()
            }
        }
    }

    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            synchronized(activities) {
                val iterator = activities.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    // Matches by equals on the referent, so every entry for that activity goes,
                    // while entries whose activity was collected return null and stay until
                    // cleared.
                    if (activity == ref.get()) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    fun clearActivities() {
        synchronized(activities) { activities.clear() }
    }
}

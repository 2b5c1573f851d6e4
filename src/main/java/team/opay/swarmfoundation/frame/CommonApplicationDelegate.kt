/*
 * Registers activity lifecycle callbacks that add each created activity to
 * ActivityLifecycleTracker and remove each destroyed one. They report foreground and background
 * changes by counting activities that are started but not yet stopped. The tracker's list is
 * cleared before the callbacks are registered.
 */
package team.opay.swarmfoundation.frame

import android.app.Activity
import android.app.Application
import android.os.Bundle
import unnamed.ActivityLifecycleTracker

/**
 *  管理App的生命周期以及页面的生命周期
 */
class CommonApplicationDelegate : ApplicationDelegate() {

    override fun onCreate(application: Application) {
        super.onCreate(application)
        val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =  object : Application.ActivityLifecycleCallbacks {
            // Number of activities started and not yet stopped; only the change from 0 to 1 and
            // from 1 to 0 sends a notification.
            private var activityCount = 0
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityLifecycleTracker.addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1, nothing
                // sent), B stops (1→0, background).
                if (activityCount == 0) {
                    ActivityLifecycleTracker.notifyForeground()
                }
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                activityCount--
                if (activityCount == 0) {
                    ActivityLifecycleTracker.notifyBackground()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                ActivityLifecycleTracker.removeActivity(activity)
            }
        }
        // Clearing before registration means the tracker starts empty before the callbacks begin
        // adding activities.
        ActivityLifecycleTracker.clearActivities()
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

    }
}

/*
 * Finishes every activity whose exact runtime class differs from the given class, and returns true
 * for each one it finished.
 */
package team.okash.utils

import android.app.Activity
import unnamed.Transformer

class FinishAllActivitiesExceptFilter(private val clazz: Class<*>) : Transformer<Activity, Boolean> {
    override fun invoke(it: Activity): Boolean {
        if (it.javaClass != clazz)
            it.finish()
        return it.javaClass != clazz
    }
}

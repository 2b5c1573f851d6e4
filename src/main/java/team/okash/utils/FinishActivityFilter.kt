/*
 * Finishes an activity only when its exact runtime class equals the given class, and returns
 * whether it matched; subclasses do not match.
 */
package team.okash.utils

import android.app.Activity
import unnamed.Transformer

class FinishActivityFilter(private val clazz: Class<*>) : Transformer<Activity, Boolean> {
    override fun invoke(it: Activity): Boolean {
        if (it.javaClass == clazz)
            it.finish()
        return it.javaClass == clazz
    }
}

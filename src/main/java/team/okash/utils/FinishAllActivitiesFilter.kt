/*
 * Finishes whatever activity it receives and returns true for every input.
 */
package team.okash.utils

import android.app.Activity
import unnamed.Transformer

object FinishAllActivitiesFilter : Transformer<Activity, Boolean> {
    override fun invoke(it: Activity): Boolean {
        it.finish()
        return true
    }
}

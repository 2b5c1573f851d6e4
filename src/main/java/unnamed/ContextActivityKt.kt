/*
 * Finds the activity behind a context by walking down base contexts.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind a context: a view's context may be the activity itself or a wrapper around
 * it (theme wrappers, TintContextWrapper). Null when no activity is found, e.g. for the
 * application context.
 */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    // An Activity is itself a ContextWrapper, so it is found inside the loop. The walk ends with
    // null once a base context is not a wrapper.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

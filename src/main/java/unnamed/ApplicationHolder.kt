/*
 * Stores the Application and debug flag through init; check isInitialized first, since reading
 * application earlier throws.
 */
package unnamed

import android.app.Application

object ApplicationHolder {
    lateinit var application: Application
    var debug = false
        private set

    val isInitialized: Boolean
        get() = ::application.isInitialized

    fun init(application: Application, debug: Boolean) {
        this.application = application
        this.debug = debug
    }
}

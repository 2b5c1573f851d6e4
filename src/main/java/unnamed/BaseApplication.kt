package unnamed

import android.app.Application

/**
 * The root of the app's Application class.
 */
abstract class BaseApplication : Application()

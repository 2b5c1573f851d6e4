/*
 * Checks once, at object initialization, whether the Android Build class can be loaded, then
 * returns that cached result on every call.
 */
package unnamed

object AndroidPlatform {
    private val IS_ANDROID: Boolean =
        try {
            Class.forName("android.os.Build")
            true
        } catch (ignored: Throwable) {
            false
        }

    fun isAndroid(): Boolean {
        return IS_ANDROID
    }
}

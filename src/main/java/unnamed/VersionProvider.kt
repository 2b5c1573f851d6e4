/*
 * Returns a fixed default version, 1.6.10, built fresh on each call.
 */
package unnamed

/**
 * 版本提供器
 */
object VersionProvider {
    fun getDefaultVersion(): Version {
        return Version(
            major = 1,
            minor = 6,
            patch = 10
        )
    }
}

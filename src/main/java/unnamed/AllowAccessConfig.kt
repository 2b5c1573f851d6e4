/*
 * Read from ConfigCache on each call, so a later config load changes the answer; missing or
 * whitespace-only text counts as off.
 */
package unnamed

/**
 * Whether the main screen asks for access with its own prompt (OKashPermissionRequestFragment)
 * before the system permission dialogs. The prompt shows the text the server configures under
 * "open.pop.frame.textNew.v88" (loaded into ConfigCache with the system config), so it is on when
 * that text is given.
 */
object AllowAccessConfig {
    fun isEnabled(): Boolean = ConfigCache.getString("open.pop.frame.textNew.v88", "").isNotBlank()
}

/*
 * Implements BooleanProvider by returning whatever isLogEnabled reports at each call.
 */
package unnamed

class ConfigFlagProvider : BooleanProvider {
    override fun isEnabled(): Boolean {
        return isLogEnabled()
    }
}

/*
 * Keeps one process-wide map of config values that setAll replaces as a whole. Readers convert the
 * stored value's string form on demand and fall back to the given default.
 */
package unnamed

class ConfigCache {
    companion object {
        private val map = mutableMapOf<String, Any?>()

        fun setAll(map: Map<String, Any?>) {
            this.map.clear()
            this.map.putAll(map)
        }

        fun getBoolean(name: String, default: Boolean): Boolean {
            try {
                if (map.containsKey(name)) {
                    // For example, "TRUE" gives true and "yes" gives false, since toBoolean
                    // matches only "true" ignoring case; a stored null gives the default.
                    return map[name]?.toString()?.toBoolean() ?: default
                }
            } catch (e: Exception) {
                return default
            }
            return default
        }

        fun getInt(name: String, default: Int): Int {
            try {
                if (map.containsKey(name)) {
                    // "12" parses to 12, while "1.5" throws NumberFormatException, which the catch
                    // turns into the default.
                    return map[name]?.toString()?.toInt() ?: default
                }
            } catch (e: Exception) {
                return default
            }

            return default
        }

        fun getString(name: String, defaultValue: String): String {
            if (map.containsKey(name)) {
                return map[name]?.toString() ?: defaultValue
            }
            return defaultValue
        }
    }
}

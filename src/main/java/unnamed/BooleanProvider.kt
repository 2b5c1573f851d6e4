/*
 * A single on/off switch that is asked anew on every read.
 */
package unnamed

/**
 * Supplies one on/off value, read each time it is asked.
 */
interface BooleanProvider {
    fun isEnabled(): Boolean
}

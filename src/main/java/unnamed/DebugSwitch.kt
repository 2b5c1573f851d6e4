/*
 * Holds one process-wide mutable flag, which is off by default.
 */
package unnamed

object DebugSwitch {
    var enabled = false
}

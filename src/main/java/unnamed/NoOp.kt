/*
 * Provides a function that returns without any effect.
 */
package unnamed

object NoOp {
    fun doNothing() {
        // 什么都不做
    }
}

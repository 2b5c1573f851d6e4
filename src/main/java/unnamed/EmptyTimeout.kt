/*
 * Singleton Timeout2 that reports 0 and whose clearDeadline does nothing.
 */
package unnamed

object EmptyTimeout : Timeout2 {
    override fun timeoutValue(): Int = NONE_VALUE

    override fun clearDeadline() {
    }

    const val NONE_VALUE = 0
}

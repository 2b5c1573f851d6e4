/*
 * Declares two calls: one reads an int timeout and one clears a deadline.
 */
package unnamed

/**
 * A timeout whose value can be read and whose deadline can be cleared.
 */
interface Timeout2 {
    fun timeoutValue(): Int

    fun clearDeadline()
}

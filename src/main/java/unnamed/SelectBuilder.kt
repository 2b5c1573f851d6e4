/*
 * Select builder offering a timeout clause and receive clauses on ActionFlow.
 */
package unnamed

public interface SelectBuilder<in R> {
    public fun onTimeout(timeout: Long, block: suspend () -> R)
    public fun <P> ActionFlow<P>.onReceive(block: suspend (P) -> R)
}

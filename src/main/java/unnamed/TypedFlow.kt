package unnamed

/**
 * Declares no members beyond those inherited from Flow.
 */
interface TypedFlow<T> : Flow<T> {

}

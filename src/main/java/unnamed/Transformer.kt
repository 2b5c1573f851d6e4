package unnamed

/**
 * Single-argument function type. As a fun interface it accepts a lambda.
 */
fun interface Transformer<P1, R> : GenericMarker<R> {
    operator fun invoke(p1: P1): R
}

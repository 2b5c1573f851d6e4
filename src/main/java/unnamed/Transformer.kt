package unnamed

/**
 * Single-argument function type. A lambda, a function reference or an object that implements
 * (P1) -> R can stand for it.
 */
typealias Transformer<P1, R> = (P1) -> R

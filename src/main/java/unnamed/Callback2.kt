package unnamed

/** A provider: a function of no arguments that returns a T. */
typealias Callback2<T> = () -> T

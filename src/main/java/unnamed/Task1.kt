package unnamed

/** A task run for its result: postOnMainThread's task parameter. */
typealias Task1<T> = () -> T

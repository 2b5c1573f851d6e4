package unnamed

/** A Resource that carries data */
open class SuccessResource<T>(val data: T) : Resource<T>()

package unnamed

/**
 * Unconfined runs work in the calling thread until its first suspension.
 */
val dispatcher: CoroutineDispatcher = Dispatchers.Unconfined

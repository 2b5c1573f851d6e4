package unnamed

/**
 * The result is a read-only view, so callers cannot set the value through it.
 */
public fun <T> MutableStateFlow<T>.asSharedFlow(): StateFlow<T> {
    return ReadOnlyStateFlow(this)
}

/*
 * Gives a read-only StateFlow view of a MutableStateFlow through asStateFlow.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

public fun <T> MutableStateFlow<T>.asSharedFlow(): StateFlow<T> {
    return asStateFlow()
}

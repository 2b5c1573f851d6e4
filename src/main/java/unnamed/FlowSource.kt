/*
 * Marker interface over Flow that declares no members of its own.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface FlowSource<T> : Flow<T>

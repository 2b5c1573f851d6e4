/*
 * Interface extending Flow of T with no members of its own.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface TypedFlow<T> : Flow<T> {

}

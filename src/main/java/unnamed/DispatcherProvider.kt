/*
 * Shared dispatcher that runs coroutines unconfined, in the calling thread.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val dispatcher: CoroutineDispatcher = Dispatchers.Unconfined

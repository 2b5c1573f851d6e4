/*
 * Source of Q values that feeds a select instance through a suspending block.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.selects.SelectInstance

interface ActionFlow<Q> {
    fun <R> collectInto(collector: SelectInstance<R>, block: suspend (Q) -> R)
}

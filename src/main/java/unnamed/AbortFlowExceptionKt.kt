/*
 * Rethrows the AbortFlowException unless its owner is exactly this collector, so only the owning
 * collector absorbs it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector

import kotlinx.coroutines.flow.internal.AbortFlowException

internal fun checkOwnership(exception: AbortFlowException, owner: FlowCollector<*>) {
    if (exception.owner !== owner) throw exception // rethrow this
}

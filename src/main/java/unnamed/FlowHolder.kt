/*
 * Abstract Flow that also carries a mutable FlowBlock reference named source.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

abstract class FlowHolder<T> : Flow<T> {
    @JvmField
    var source: FlowBlock? = null
}

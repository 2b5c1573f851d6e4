/*
 * Marker interface over FlowCollector that adds no members of its own.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface FlowSink<T> : FlowCollector<T>

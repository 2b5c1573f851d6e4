/*
 * Abstract node with an optional ConsensusNode segment; nodes order by their segments'
 * nodePriority, and toString prints the class name and hash address.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

internal abstract class ListNode {
    public abstract val segment: ConsensusNode<*>?
    public abstract fun remove(select: Any?): Any?

    public fun isBefore(node: ListNode): Boolean {
        // If either node lacks a segment, isBefore returns false.
        val currentSegment = segment ?: return false
        val nodeSegment = node.segment ?: return false
        return currentSegment.nodePriority < nodeSegment.nodePriority
    }
    override fun toString(): String = classSimpleName + '@' + hexAddress
}

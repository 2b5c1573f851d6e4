package unnamed

public abstract class ListNode {
    public abstract val segment: ConsensusNode<*>?
    public abstract fun remove(select: Any?): Any?

    public fun isBefore(node: ListNode): Boolean {
        // A node without a segment is never before another; lower segment priority comes first.
        val currentSegment = segment ?: return false
        val nodeSegment = node.segment ?: return false
        return currentSegment.getPriority() < nodeSegment.getPriority()
    }
    override fun toString(): String = DebugStrings.className(this) + '@' + DebugStrings.hexAddress(this)
}

/*
 * Provides a list node whose removal result is decided once and shared by every caller. remove()
 * proposes a value through proposeConsensus, and decideAndMarkRemoved fixes the first proposal by
 * compare-and-set on _consensus. complete() then receives whichever decision won.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.assert
import kotlinx.coroutines.internal.NO_DECISION

internal abstract class ConsensusNode<T> : ListNode() {
    @Volatile
    private var _consensus: Any? = NO_DECISION

    @Suppress("UNCHECKED_CAST")
    final override fun remove(affected: Any?): Any? {
        var consensus = _consensus
        // When the node is still undecided, the subclass's proposal is offered; another caller's
        // earlier decision may win instead, and that winning value is what complete receives.
        if (consensus === NO_DECISION) consensus = decideAndMarkRemoved(proposeConsensus(affected as T))
        complete(affected as T, consensus)
        return consensus
    }

    abstract fun proposeConsensus(affected: T): Any?

    abstract fun complete(affected: T, consensus: Any?)

    fun decideAndMarkRemoved(proposed: Any?): Any? {
        assert { proposed !== NO_DECISION } // NO_DECISION cannot be proposed
        // check if already decided
        val current0 = _consensus
        if (current0 !== NO_DECISION) return current0 // already decided -- return decision
        // Only the first successful swap from NO_DECISION fixes the value; a caller that loses
        // rereads the field and returns the winner's decision.
        if (CONSENSUS.compareAndSet(this, NO_DECISION, proposed)) return proposed
        return _consensus
    }

    val decisionAndRemoved: Any?
        get() = _consensus

    fun isDecided(): Boolean = decisionAndRemoved !== NO_DECISION

    override val segment: ConsensusNode<*>
        get() = this

    open val nodePriority: Long get() = 0L

    companion object {
        private val CONSENSUS: AtomicReferenceFieldUpdater<ConsensusNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                ConsensusNode::class.java,
                Any::class.java,
                "_consensus"
            )
    }
}

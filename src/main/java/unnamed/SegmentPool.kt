/*
 * Pools okio Segments in shards picked by thread id, each shard a lock-free stack in an
 * AtomicReference. The head segment's limit records how many bytes that shard holds, capped at
 * SEGMENT_SIZE. take swaps in EMPTY_SEGMENT as a lock while it pops, so recycle gives up rather
 * than waits when a shard is locked or full, or when its compareAndSet loses a race.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicReference
import okio.Segment

internal object SegmentPool {
    const val SEGMENT_SIZE = 64 * 1024

    // Put into a shard while a segment is taken from it, so recycle skips that shard
    @JvmField
    val EMPTY_SEGMENT = Segment(ByteArray(0), 0, 0, shared = false, owner = false)

    @JvmField
    val SHARD_COUNT = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2 - 1))

    @JvmField
    val sharedPool = Array(SHARD_COUNT) {
        AtomicReference<Segment?>()
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next === null && segment.prev === null)
        if (segment.shared) return
        val shard = getShardForCurrentThread()
        var first = shard.get()
        if (first === EMPTY_SEGMENT) return
        // The head's limit holds the byte count pooled in this shard
        val byteCount = first?.limit ?: 0
        if (byteCount >= SEGMENT_SIZE) return
        segment.next = first
        segment.pos = 0
        // The new head records the running total: with 8192 bytes already pooled, it becomes 8192
        // + Segment.SIZE.
        segment.limit = byteCount + Segment.SIZE
        if (!shard.compareAndSet(first, segment)) {
            segment.next = null
        }
    }

    @JvmStatic
    fun take(): Segment {
        val shard = getShardForCurrentThread()
        val first = shard.getAndSet(EMPTY_SEGMENT)
        when {
            first === EMPTY_SEGMENT -> return Segment()
            first === null -> {
                shard.set(null)
                return Segment()
            }
            else -> {
                shard.set(first.next)
                first.next = null
                first.limit = 0
                return first
            }
        }
    }

    fun getShardForCurrentThread(): AtomicReference<Segment?> {
        val idx = (Thread.currentThread().id and (SHARD_COUNT.toLong() - 1)).toInt()
        return sharedPool[idx]
    }
}

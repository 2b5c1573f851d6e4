/*
 * Builds lazy iterators and sequences from suspend blocks that yield values.
 */
package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Creates an iterator whose elements are produced by running [block] as a coroutine.
 */
fun <T> iterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // The iterator is both the coroutine's receiver and its completion; the coroutine is created
    // unstarted and kept in nextStep.
    iterator.nextStep = block.createCoroutineUnintercepted(iterator, iterator)
    return iterator
}

/**
 * Creates a sequence whose elements are produced by [block]; each iteration starts it anew.
 */
fun <T> sequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> = Sequence { iterator(block) }

/*
 * Abstract iterator whose subclass yields values through computeNext by calling setNext or done.
 * hasNext runs the computation lazily, and next returns the buffered value.
 */
package unnamed

import java.util.NoSuchElementException

internal abstract class ComputingIterator<T> : Iterator<T> {
    private var state = State.NotReady
    private var nextValue: T? = null

    protected fun done() {
        state = State.Done
    }

    protected fun setNext(value: T) {
        nextValue = value
        state = State.Ready
    }

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        return when (state) {
            State.Done -> false
            State.Ready -> true
            else -> tryToComputeNext()
        }
    }

    private fun tryToComputeNext(): Boolean {
        // Set first, so a computeNext that throws or sets nothing makes later hasNext calls fail
        // its require.
        state = State.Failed
        computeNext()
        return state == State.Ready
    }

    protected abstract fun computeNext()

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = State.NotReady

        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    private enum class State {
        Ready, NotReady, Done, Failed
    }
}

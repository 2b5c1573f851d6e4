/*
 * Caps how many tasks run at once on a shared executor dispatcher. dispatch raises inFlightTasks
 * for each task and passes the task on while the count stays within parallelism; otherwise the
 * task waits in queue. Because tasks are dispatched with this object as their TaskContext, the
 * underlying dispatcher calls afterTask when each one ends. afterTask then hands the next queued
 * task straight on in the freed slot, or lowers the count. The file-level suppressions let it
 * reach the coroutine internals TaskContext and dispatchInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.scheduling.TaskContext

/**
 * View of [dispatcher] that runs at most [parallelism] of its tasks at once; the rest wait in a
 * queue and are handed on as running ones finish. Its tasks carry [taskMode] (1 = may block).
 */
internal class LimitingDispatcher(
    private val dispatcher: ExecutorCoroutineDispatcher2,
    private val parallelism: Int,
    private val name: String?,
    override val taskMode: Int
) : ExecutorCoroutineDispatcher(), TaskContext, Executor {

    private val queue = ConcurrentLinkedQueue<Runnable>()

    /**
     * Counts running tasks plus ones that dispatch has counted but not yet placed, so it can
     * briefly exceed parallelism.
     */
    private val inFlightTasks = AtomicInteger(0)

    override val executor: Executor
        get() = this

    override fun execute(command: Runnable) = dispatch(command, false)

    /**
     * The threads belong to dispatcher, so closing this view throws IllegalStateException.
     */
    override fun close(): Unit = error("Close cannot be invoked on LimitingDispatcher")

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatch(block, false)

    /**
     * Yields are marked as tail dispatches so that the underlying dispatcher can treat them
     * accordingly.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) = dispatch(block, true)

    private fun dispatch(block: Runnable, tailDispatch: Boolean) {
        var taskToSchedule = block
        while (true) {
            // Under the limit: hand the task to the underlying dispatcher.
            if (inFlightTasks.incrementAndGet() <= parallelism) {
                dispatcher.dispatchInternal(taskToSchedule, this, tailDispatch)
                return
            }
            // Over the limit: queue it; a finishing task picks it up in afterTask.
            queue.add(taskToSchedule)
            // Example with parallelism 2 and two tasks running: a third raises the count to 3 and
            // is queued, then the count drops back to 2, which is still not below the limit, so it
            // waits for afterTask.
            if (inFlightTasks.decrementAndGet() >= parallelism) return
            // A task finished meanwhile, so take one from the queue and retry.
            taskToSchedule = queue.poll() ?: return
        }
    }

    /**
     * A queued task takes over the finished task's slot without changing the count; only when the
     * queue is empty does the count drop.
     */
    override fun afterTask() {
        var next = queue.poll()
        if (next != null) {
            dispatcher.dispatchInternal(next, this, true)
            return
        }
        inFlightTasks.decrementAndGet()
        // This second poll catches a task queued between the first poll and the decrement, which
        // would otherwise wait with no finishing task to release it; it goes through dispatch so
        // it is counted again.
        next = queue.poll() ?: return
        dispatch(next, true)
    }

    /**
     * The name is used when one was given; otherwise it falls back to a description built from the
     * underlying dispatcher.
     */
    override fun toString(): String = name ?: "${super.toString()}[dispatcher = $dispatcher]"
}

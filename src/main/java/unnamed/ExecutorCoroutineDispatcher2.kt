/*
 * Coroutine dispatcher backed by a single CoroutineScheduler built from the pool sizes, keep-alive
 * and name given at construction. Normal, yield and internal dispatches all go to that scheduler.
 * When the scheduler throws RejectedExecutionException, the block is passed to DefaultExecutor
 * instead of being dropped. The secondary constructor fills in the library's default pool sizes
 * and idle keep-alive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.scheduling.CORE_POOL_SIZE
import kotlinx.coroutines.scheduling.CoroutineScheduler
import kotlinx.coroutines.scheduling.IDLE_WORKER_KEEP_ALIVE_NS
import kotlinx.coroutines.scheduling.MAX_POOL_SIZE
import kotlinx.coroutines.scheduling.TaskContext

internal open class ExecutorCoroutineDispatcher2(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {
    constructor(
        corePoolSize: Int = CORE_POOL_SIZE,
        maxPoolSize: Int = MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * Only this initializer assigns the private scheduler, so close() shuts down the same instance
     * that every dispatch uses.
     */
    private var scheduler = createScheduler()
    
    private fun createScheduler() = CoroutineScheduler(
        corePoolSize, maxPoolSize,
        idleWorkerKeepAliveNs, schedulerName
    )

    override val executor: Executor
        get() = scheduler

    override fun close() {
        scheduler.close()
    }
    
    override fun dispatch(
        context: CoroutineContext,
        block: Runnable
    ) {
        try {
            scheduler.dispatch(block)
        } catch(e: RejectedExecutionException) {
            // 调度器拒绝时交给默认执行器
            DefaultExecutor.dispatch(context, block)
        }
    }
    
    override fun dispatchYield(
        context: CoroutineContext,
        block: Runnable
    ) {
        try {
            // tailDispatch puts the yielding block at the tail of the queue so other queued work
            // runs first; on rejection DefaultExecutor's own yield path is used.
            scheduler.dispatch(block, tailDispatch = true)
        } catch(e: RejectedExecutionException) {
            DefaultExecutor.dispatchYield(context, block)
        }
    }
    
    fun dispatchInternal(
        block: Runnable,
        taskContext: TaskContext,
        fair: Boolean
    ) {
        try {
            scheduler.dispatch(block, taskContext, fair)
        } catch(e: RejectedExecutionException) {
            // On rejection the scheduler still wraps the block with its TaskContext into a task,
            // which is queued on DefaultExecutor; the fair flag is not passed along there.
            DefaultExecutor.enqueue(scheduler.createTask(block, taskContext))
        }
    }
}

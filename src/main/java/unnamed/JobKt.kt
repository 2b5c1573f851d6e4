/*
 * Job helpers: building a job with an optional parent, cancelling or checking the job in a
 * coroutine context, and disposing a handle when a job completes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.DisposeOnCompletion
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl

// 创建一个 Job，可指定父 Job
public fun Job(parent: Job? = null): CompletableJob = JobImpl(parent)

// 取消上下文中的 Job
public fun CoroutineContext.cancel(cause: CancellationException? = null) {
    // A context without a Job makes this a no-op.
    this[Job]?.cancel(cause)
}

// Job 完成时释放指定的句柄
public fun Job.cancelChildrenConcurrently(child: DisposableHandle): DisposableHandle {
    // Disposes child once this job completes, normally or by cancellation; disposing the returned
    // handle removes that handler.
    return invokeOnCompletion(DisposeOnCompletion(child))
}

// Job处于取消状态，则抛出异常
public fun CoroutineContext.ensureActive() {
    // 从协程上下文中取出job
    get(Job)?.ensureActive()
}

// 检测 Job 取消状态，如果取消则抛出异常
public fun Job.ensureActive() {
    // isActive is false while cancelling and also after completion, so a finished job throws here
    // too.
    if (!isActive) throw getCancellationException()
}

// 协程上下文中取出job。取不到就抛异常
public val CoroutineContext.job: Job
    get() = get(Job) ?: error("Current context doesn't contain Job in it: $this")

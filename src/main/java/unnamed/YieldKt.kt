@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.yieldUndispatched

@PublishedApi
// 检测 Job 取消状态，如果取消则抛出异常
internal fun CoroutineContext.checkCompletion() {
    val job = get(Job)
    // No Job in the context means it can never be cancelled, so nothing is thrown.
    if(job != null && !job.isActive) throw job.getCancellationException()
}

// 释放CPU
// 让出当前线程，让同一调度器上的其他协程先执行
public suspend fun yield() = suspendCoroutineUninterceptedOrReturn<Unit> sc@ {
    // 协程上下文
    val context = it.context
    
    // 先检查一次取消状态
    context.checkCompletion()
    // 拦截后的续体不是 DispatchedContinuation 时直接返回
    val cont = it.intercepted() as? DispatchedContinuation<Unit> ?: return@sc Unit
    // 是否需要线程切换
    val dispatch =
        cont.dispatcher.isDispatchNeeded(context)
    // 需要
    if(dispatch) {
        // Resumption is now left to the dispatcher, so the caller must suspend and not return a
        // value.
        cont.dispatchYield(context,Unit)
        // 交给调度器恢复，挂起
        return@sc COROUTINE_SUSPENDED
    }
    // 不需要
    // 带上 YieldContext 再分发一次，用来判断调度器是否为 Unconfined
    val yieldContext = YieldContext()
    cont.dispatchYield(context+yieldContext,Unit)
    // 根据是否切换 判断
    return@sc if (yieldContext.dispatcherWasUnconfined) {
        // Unconfined 调度器：在当前线程执行排队的任务
        if (cont.yieldUndispatched()) {
            // Suspend only when yieldUndispatched reports it took over; otherwise resume on the
            // spot.
            COROUTINE_SUSPENDED
        } else {
            // Nothing ran instead of this coroutine, so it resumes at once without suspending.
            Unit
        }
    } else {
        // 调度器已接手恢复，挂起等待
        COROUTINE_SUSPENDED
    }
}

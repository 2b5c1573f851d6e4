/*
 * Hands out and reclaims collector slots for a shared flow and keeps a count of active collectors.
 * allocateSlot and freeSlot change slots, nCollectors and nextIndex only while holding this
 * instance's monitor. The optional subscriptionCount flow is updated after that monitor is
 * released. Subclasses supply the slot and array factories. The base class grows the array and
 * asks each slot to claim or release itself through allocateLocked and freeLocked. Continuations
 * returned by a freed slot are resumed outside the lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 共享流的收集器槽位管理基类：分配/释放槽位，并维护订阅者数量
 */
@Suppress("LeakingThis", "UNCHECKED_CAST")
internal abstract class AbstractSharedFlow<S: AbstractSharedFlowSlot<*>> {
    // 槽位数组
    // 不够时扩容为原来的2倍，不会收缩
    // 初始大小是2
    protected var slots: Array<S?>? = null
    
    // 当前数组已经使用的数量
    protected var nCollectors = 0
    
    // 下一次分配时开始查找的槽位下标
    private var nextIndex = 0
    
    // 当前有多少收集器，按需创建
    private var _subscriptionCount: MutableStateFlow<Int>? = null
    
    // 这2个是抽象函数，由子类实现
    protected abstract fun createSlot(): S
    
    /**
     * A factory is needed because an array of the generic S cannot be created directly under type
     * erasure; it is called with size 2 first, and later arrays come from copyOf.
     */
    protected abstract fun createSlotArray(size: Int): Array<S?>
    
    // 分配一个格子,一般在开启管道订阅的时候用
    // 流程: 获得监视器锁 > 检查是否已创建插槽，没有就创建。插槽用满就扩容 > 从 nextIndex 开始找到能占用的槽位，
    //       累加使用槽位的数量 > 退出监视器锁 > 如果已创建计数流，更新数量
    fun allocateSlot(): S {
        // Actually create slot under lock
        var slot: S
        // 获取流对象的监视器锁
        val subscriptionCount = synchronized(this) {
            // allocate slots array
            // 拿到当前的插槽片区
            var curSlots = slots
            
            // 如果他是空，就新建一个
            if(curSlots == null) {
                // On the first allocation the array holds 2 null entries, and slot objects are
                // created lazily by the search loop below.
                curSlots = createSlotArray(size = 2)
                slots = curSlots
            }
            // 使用的插槽数达到数组大小，没有插槽了，得扩容
            else if(nCollectors >= curSlots.size) {
                // When every entry is in use, e.g. 2 of 2, the array is copied into one of size 4;
                // old slots keep their positions and the new tail entries are null.
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }
            
            // allocate one
            // 分配一个
            // 从这个位置开始查找
            var curNextIndex = nextIndex
            
            // 循环直到拿到可以占用的槽位
            while(true) {
                // 找到对应位置的槽位信息，没有就创建并放到位置上
                slot = curSlots[curNextIndex] ?: createSlot().also { curSlots[curNextIndex] = it }
                
                // 更新可用位置
                // 到尾重来
                if(++curNextIndex >= curSlots.size) curNextIndex = 0
                
                // 分配插槽， 如果分配失败 就继续循坏遍历
                if((slot as AbstractSharedFlowSlot<Any>).allocateLocked(flow = this)) break
            }
            // 记录下次开始查找的位置
            nextIndex = curNextIndex
            
            // 更新计数啦
            nCollectors++
            
            _subscriptionCount
        }
        // 已经释放监视器锁
        
        // 如果计数流已创建
        // 令计数 +1
        subscriptionCount?.increment(1)
        
        // The count flow is incremented after synchronized ends, so its update does not run while
        // the monitor is held.
        return slot
    }
    
    // 释放一个格子
    fun freeSlot(slot: S) {
        // Decrements the collector count, resetting the search start to 0 when the last collector
        // leaves. It then resumes every non-null continuation that freeLocked returned with Unit,
        // outside the lock, before decrementing the count flow.
        val subscriptionCount: MutableStateFlow<Int>?
        val resumes: Array<Continuation<Unit>?>
        // 跟上面一样
        synchronized(this) {
            // 累减 1
            nCollectors--
            subscriptionCount = _subscriptionCount
            // 减到 0 了，就把 nextIndex 恢复到初次状态
            if(nCollectors == 0) nextIndex = 0
            // 在锁内释放槽位，拿到需要唤醒的续体
            resumes = (slot as AbstractSharedFlowSlot<Any>).freeLocked(flow = this)
        }
        
        // 唤醒等待的续体
        resumes.forEach { value ->
            value?.resumeWith(result = Result.success(Unit))
        }
        
        // 更新计数啦
        subscriptionCount?.increment(-1)
    }
    
    // 告诉订阅者，当前有多少个收集器
    public val subscriptionCount: StateFlow<Int>
        get() = synchronized(this) { _subscriptionCount ?: MutableStateFlow(value = nCollectors).also { _subscriptionCount = it } }
}

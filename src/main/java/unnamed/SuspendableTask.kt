/*
 * A task that can be cancelled or awaited by suspending until it finishes.
 */
package unnamed

interface SuspendableTask {
    
    fun cancel()
    
    suspend fun await()
}

package unnamed

/**
 * The cancel method does nothing, so cancelling this task has no effect.
 */
class ContinuationStub : SuspendableTask {
    override fun cancel() {
        
    }

    /**
     * Nothing is pending, so awaiting returns at once.
     */
    override suspend fun await() {
    }
}

package unnamed

/**
 * The cancel method does nothing, so cancelling this task has no effect.
 */
class ContinuationStub : SuspendableTask {
    override fun cancel() {
        
    }
}

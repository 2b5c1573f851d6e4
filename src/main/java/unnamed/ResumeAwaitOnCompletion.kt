package unnamed

class ResumeAwaitOnCompletion<T>(
    job: JobSupport,
    @JvmField val continuation: CancellableContinuation<T>
) : JobNode<JobSupport>(job) {
    override fun invoke(cause: Throwable?) {
        // The job is complete here: an exceptional state fails the waiter with its cause, any
        // other resumes it unboxed.
        val state = job.state
        assert { state !is Incomplete }
        if (state is CompletedExceptionally)
            continuation.resumeWith(Result.failure(state.cause))
        else
            @Suppress("UNCHECKED_CAST")
            continuation.resumeWith(Result.success(state.unboxState() as T))
    }

    override fun toString(): String = "ResumeAwaitOnCompletion[$continuation]"
}

/*
 * Job completion handler that resumes an awaiting continuation with the job's outcome: a failure
 * carrying the cause on exceptional completion, otherwise the unboxed final state cast to T.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.assert
import kotlinx.coroutines.unboxState

internal class ResumeAwaitOnCompletion<T>(
    job: JobSupport,
    @JvmField val continuation: CancellableContinuation<T>
) : JobNode() {
    /**
     * Reads the job's state rather than the cause argument. The state must already be final here,
     * and the assert checks this.
     */
    override fun invoke(cause: Throwable?) {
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

/*
 * Job completion node that forwards the completion cause to the given handler through R. The cause
 * is null after normal completion, and the Suppress grants access to internal JobNode members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

internal class InvokeOnCompletion(
    job: Job,
    private val handler: (Throwable?) -> Unit
) : JobNode() {
    fun R(cause: Throwable?) = handler.invoke(cause)
    override fun invoke(cause: Throwable?) = R(cause)
    override fun toString() = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}

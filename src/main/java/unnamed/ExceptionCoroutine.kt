package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine with no result whose own failures go to context exception handling, not to a caller.
 */
open class ExceptionCoroutine(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, active) {
    // Hands the failure to the context's exception handling and reports it as handled.
    override fun handleJobException(e: Throwable): Boolean {
        CoroutineExceptions.handle(context, e)
        return true
    }
}

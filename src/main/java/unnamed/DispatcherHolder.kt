/*
 * Keeps one mutable jl3 reference, null until assigned, which currentDispatcher returns as is.
 */
package unnamed

internal object DispatcherHolder {

    @JvmField
    var dispatcher: jl3? = null

    @JvmStatic
    fun currentDispatcher(): jl3? = dispatcher
}

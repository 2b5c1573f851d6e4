/*
 * Abstract select base whose node classes each hold a result that stays null until assigned.
 */
package unnamed

abstract class SelectImpl : jt3, et3<Any?, jt3> {

    abstract override fun b(owner: Any?)

    abstract class SelectNodeBase : tr3(), uj3 {
        @JvmField
        var result: Any? = null
    }

    inner class ContinuationNode : SelectNodeBase()

    inner class SelectNode<R> : SelectNodeBase()
}

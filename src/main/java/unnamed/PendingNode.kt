package unnamed

/**
 * `onRemoved` is an empty hook, so subclasses override it only when removal needs work.
 */
abstract class PendingNode : tr3() {

  abstract val payload: Any?

  abstract fun tryPrepare(opBase: tr3.c): es3?

  abstract fun enqueue(node: bm3<*>)

  abstract fun complete()

  open fun onRemoved() {}
}

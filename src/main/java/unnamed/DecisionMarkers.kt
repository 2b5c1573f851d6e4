package unnamed

/**
 * Two separate marker instances, each created once when the object loads.
 */
internal object DecisionMarkers {
    @JvmField
    val noDecision: Any = es3("NO_DECISION")

    @JvmField
    val retryAtomic: Any = es3("RETRY_ATOMIC")
}

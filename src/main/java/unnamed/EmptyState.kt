package unnamed

internal class EmptyState(@JvmField val active: Boolean) : Incomplete {
    override val isActive: Boolean
        get() = active

    override fun toString(): String {
        return "Empty{${if (isActive) "Active" else "New"}}"
    }

    override val parentJob: NodeList?
        get() = null
}

/*
 * Job state with no registered handlers, so list is null; it only records whether the job is
 * active ("Active") or not yet started ("New").
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.NodeList

internal class EmptyState(@JvmField val active: Boolean) : Incomplete {
    override val isActive: Boolean
        get() = active

    override fun toString(): String {
        return "Empty{${if (isActive) "Active" else "New"}}"
    }

    override val list: NodeList?
        get() = null
}

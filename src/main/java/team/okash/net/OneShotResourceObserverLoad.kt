/*
 * Holds a callback that accepts any Resource and does nothing with it.
 */
package team.okash.net

import unnamed.Resource

/** No-op callback. */
object OneShotResourceObserverLoad : (Resource<*>) -> Unit {
    override fun invoke(v: Resource<*>) {}
}

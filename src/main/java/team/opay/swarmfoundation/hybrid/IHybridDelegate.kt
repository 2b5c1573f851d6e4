/*
 * Open base whose two lookups return new empty maps; subclasses override them to supply hybrid
 * asset and resource entries.
 */
package team.opay.swarmfoundation.hybrid

import team.opay.KeepNoProguard

open class IHybridDelegate : KeepNoProguard {

    open fun getHybridAssetList(): Map<String, Any> = mutableMapOf()

    open fun getHybridResourceList(): Map<String, Any> = mutableMapOf()
}

/*
 * Base for A/B test switches, where each subclass names a feature and supplies a default and a
 * typed value.
 */
package team.opay.swarmfoundation.contacts

import org.json.JSONException
import org.json.JSONObject
import team.opay.KeepNoProguard

abstract class ABTestSwitcher<T> : KeepNoProguard {

    /**
     * Set by calling the subclass's defaultValue during base construction, before subclass fields
     * exist.
     */
    var sourceData: Any = defaultValue()

    abstract fun featureName(): String

    @Throws(JSONException::class)
    abstract fun defaultValue(): JSONObject

    fun <T> get(): T {
       return this as T
    }

    abstract fun getValue(): T
}

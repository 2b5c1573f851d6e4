/*
 * Contract for invoking a named method with a parameter map in a Context, returning any result or
 * null.
 */
package team.opay.swarmfoundation.action

import android.content.Context
import team.opay.KeepNoProguard

interface IActionManagerV2 : KeepNoProguard {
    fun open(context: Context, methodName: String, params: Map<String, Any>): Any?
}

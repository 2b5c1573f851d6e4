/*
 * Contract for opening an action URL in a Context, tagged with a source string.
 */
package team.opay.swarmfoundation.action

import android.content.Context
import team.opay.KeepNoProguard

interface IActionManager : KeepNoProguard {
    fun open(context: Context, actionUrl: String, from: String)
}

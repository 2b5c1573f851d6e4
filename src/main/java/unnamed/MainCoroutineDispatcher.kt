/*
 * Base for main-thread dispatchers whose toString reports Dispatchers.Main or
 * Dispatchers.Main.immediate when it is that exact instance. Otherwise it falls back to the class
 * name and hex address.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

abstract class MainCoroutineDispatcher : CoroutineDispatcher() {
    
    public abstract val immediate: MainCoroutineDispatcher

    
    override fun toString() = describeMain() ?: "$classSimpleName@$hexAddress"

    fun describeMain(): String? {
        val main = Dispatchers.Main
        if (this === main) {
            return "Dispatchers.Main"
        }
        // the main dispatcher may not support an immediate variant
        val mainImmediate = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === mainImmediate) {
            return "Dispatchers.Main.immediate"
        }
        return null
    }
}

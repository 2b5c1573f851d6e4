/*
 * Base dialog that runs show callbacks once per showing and dismiss callbacks on every dismiss,
 * using hasShown as the link between them: onStart sets it and onDismiss clears it.
 */
package unnamed

import android.content.DialogInterface
import android.view.View

open class BaseDialogFragment : BaseDialog() {
    val viewsById: MutableMap<Int, View> = LinkedHashMap()
    var hasShown: Boolean = false
    var dismissCallbacks: ArrayList<() -> Unit>? = null
    var showCallbacks: ArrayList<() -> Unit>? = null

    override fun onStart() {
        super.onStart()
        logTagged("DialogFragment", "show")
        // onStart also fires when the app returns to the foreground, and the flag keeps the show
        // callbacks from running again until a dismiss.
        if (!hasShown) {
            hasShown = true
            runShowCallbacks()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hasShown = false
        dismissCallbacks?.forEach {
            it.invoke()
        }
    }

    fun addDismissCallback(callback: () -> Unit) {
        if (dismissCallbacks == null) {
            dismissCallbacks = ArrayList()
        }
        dismissCallbacks!!.add(callback)
    }

    open fun runShowCallbacks() {
        showCallbacks?.forEach {
            it.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Called from onDestroyView so that cached views do not outlive their layout.
     */
    open fun clearViews() {
        viewsById.clear()
    }

    /**
     * The tag the dialog is shown under in the fragment manager.
     */
    open fun dialogTag(): String = javaClass.name
}

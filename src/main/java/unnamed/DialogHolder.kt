/*
 * Pairs a dialog object, typed Any, with an optional show and dismiss listener.
 */
package unnamed

import android.app.Dialog

class DialogHolder(var dialog: Any, var listener: DialogListener?) {
    /**
     * Dialog生命周期监听。
     */
    interface DialogListener {
        fun onShow(dialog: Dialog)
        fun onDismiss(dialog: Dialog)
    }
}

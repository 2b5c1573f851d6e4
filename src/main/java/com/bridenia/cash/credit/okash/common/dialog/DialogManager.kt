/*
 * Per-instance variant that queues plain Dialogs and BaseDialogFragments, each wrapped in a
 * DialogHolder with an optional listener, and shows them one at a time on a weakly held host
 * activity. Enqueue calls post a message, and handleMessage appends the holder. showNextDialog
 * takes the next holder while no dialog is current and the host is visible, alive and not past
 * state saving. On dismissal, currentWrapper is cleared, the next dialog is shown and then the
 * listener is notified. release discards pending messages and holders and drops the host.
 */
package com.bridenia.cash.credit.okash.common.dialog

import android.app.Dialog
import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference
import java.util.LinkedList
import unnamed.BaseActivity
import unnamed.BaseDialogFragment
import unnamed.DialogHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class DialogManager(var dialogHost: WeakReference<BaseActivity>? = null) : Handler() {

    /**
     * 保存当前使用的弹窗，避免同一时间内多次使用
     */
    private var currentWrapper: DialogHolder? = null

    private val _visibleState = MutableLiveData<Boolean>()


    private val _pendingWrappers: LinkedList<DialogHolder> = LinkedList<DialogHolder>()

    private val hostObserver = Observer<Boolean> { visible ->
        if (currentWrapper == null) {
            if (visible) {
                showNextDialog()
            }
        }
    }

    fun enqueueDialog(dialog: Dialog, listener: DialogHolder.DialogListener? = null): DialogManager {
        val message = Message.obtain()
        message.obj = DialogHolder(dialog, listener)
        sendMessage(message)
        return this
    }

    fun enqueueFragment(dialog: BaseDialogFragment, listener: DialogHolder.DialogListener? = null): DialogManager {
        val message = Message.obtain()
        message.obj = DialogHolder(dialog, listener)
        sendMessage(message)
        return this
    }

    fun release() {
        // Removes enqueue messages not yet handled, so their dialogs never reach the queue.
        removeCallbacksAndMessages(null)
        // setValue runs synchronously and must be called on the main thread; false stops
        // handleMessage and the observer from showing anything.
        _visibleState.value = false
        dialogHost = null
        _pendingWrappers.clear()
    }

    override fun handleMessage(msg: Message) {
        val data = msg.obj
        if (data != null && data is DialogHolder) {
            _pendingWrappers.add(data)
        }

        if (currentWrapper == null && _visibleState.value == true) {
            showNextDialog()
        }
    }


    fun attachHost(host: BaseActivity?) {
        if (host == null) {
            return
        }
        observeHost(host)
        dialogHost = WeakReference(host)
    }

    fun markVisible() {
        _visibleState.postValue(true)
    }

    private fun showNextDialog() {
        val activity = dialogHost?.get()
        if (null != activity && !activity.isFinishing && !activity.isDestroyed && !activity.supportFragmentManager.isStateSaved) {
            _pendingWrappers.poll()?.let { dialogWrapper ->
                when (val dialog = dialogWrapper.dialog) {
                    is Dialog -> {
                        // currentWrapper is cleared before showNextDialog so the next dialog can
                        // appear; the listener's onDismiss runs after that.
                        dialog.setOnDismissListener {
                            currentWrapper = null
                            showNextDialog()
                            dialogWrapper.listener?.onDismiss(dialog)
                        }

                        currentWrapper = dialogWrapper
                        dialog.show()
                        dialogWrapper.listener?.onShow(dialog)
                    }
                    is BaseDialogFragment -> {
                        dialog.addDismissCallback {
                            currentWrapper = null
                            showNextDialog()
                            // If the fragment has no Dialog at this point, onDismiss is skipped.
                            dialogWrapper.listener?.onDismiss(dialog.dialog ?: return@addDismissCallback)
                        }
                        currentWrapper = dialogWrapper
                        dialog.show(activity.supportFragmentManager, dialog.dialogTag())
                        // return leaves showNextDialog without calling onShow when the fragment's
                        // Dialog is still null.
                        dialogWrapper.listener?.onShow(dialog.dialog ?: return)
                    }
                    else -> {
                        // A holder carrying any other type stops with an exception instead of
                        // being skipped.
                        throw RuntimeException("Fatal Exception: " + dialog::class.java + " is not allowed")
                    }
                }
            }
        }
    }

    private fun observeHost(host: BaseActivity) {
        _visibleState.removeObserver(hostObserver)
        _visibleState.observe(host, hostObserver)
    }

}

/*
 * Queues BaseDialogFragments and shows them one at a time on the attached host activity. enqueue
 * posts each dialog through the Handler, and handleMessage appends it to the queue. showNextDialog
 * takes the next dialog while none is current and the host is visible. Each dismissal clears
 * currentDialog and shows the next one. Nothing appears until a host is attached and markVisible
 * has set the state to true.
 */
package com.bridenia.cash.credit.okash.common.dialog

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference
import java.util.LinkedList
import unnamed.BaseActivity
import unnamed.BaseDialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object DialogFragmentManager : Handler() {

    /**
     * 保存当前使用的弹窗，避免同一时间内多次使用
     */
    private var currentDialog: BaseDialogFragment? = null
    private var hostRef: WeakReference<BaseActivity>? = null

    private val visibleState = MutableLiveData<Boolean>()


    private val pendingDialogs: LinkedList<BaseDialogFragment> = LinkedList<BaseDialogFragment>()

    /**
     * LiveData also delivers the latest value when the host becomes active, which drains dialogs
     * queued before the host was visible.
     */
    private val hostObserver = Observer<Boolean> { visible ->
        if (currentDialog == null) {
            if (visible) {
                showNextDialog()
            }
        }
    }

    fun enqueue(dialog: BaseDialogFragment): DialogFragmentManager {
        val message = Message.obtain()
        message.obj = dialog
        sendMessage(message)
        return this
    }

    fun attachHost(host: BaseActivity?) {
        if (host == null) {
            return
        }
        observeHost(host)
        hostRef = WeakReference(host)
    }

    fun markVisible() {
        visibleState.postValue(true)
    }

    private fun showNextDialog() {
        val activity = hostRef?.get()
        if (null != activity && !activity.isFinishing && !activity.isDestroyed) {
            // A fragment transaction after onSaveInstanceState would throw, so the dialog stays
            // queued until the next trigger.
            if (!activity.supportFragmentManager.isStateSaved) {
                pendingDialogs.poll()?.let {
                    it.addDismissCallback {
                        currentDialog = null
                        showNextDialog()
                    }
                    currentDialog = it
                    it.show(activity.supportFragmentManager, it.dialogTag())
                }
            }
        }
    }

    private fun observeHost(host: BaseActivity) {
        // LiveData rejects one observer bound to two lifecycles, so the observer is detached from
        // the previous host first.
        visibleState.removeObserver(hostObserver)
        visibleState.observe(host, hostObserver)
    }

    override fun handleMessage(msg: Message) {
        val data = msg.obj
        if (data != null && data is BaseDialogFragment) {
            pendingDialogs.add(data)
        }

        if (currentDialog == null && visibleState.value == true) {
            showNextDialog()
        }
    }

}

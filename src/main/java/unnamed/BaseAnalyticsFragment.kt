/*
 * Base fragment that reports attach, create, destroy and detach to OKashAnalytics as a
 * "life_circle" event. Each event is tagged with the concrete subclass's simple name. It routes
 * dialogs to the host's dialogManager only when the host is a BaseActivity; otherwise they are
 * dropped. Loader and error calls go to an OKashBaseActivity host. A private view cache is emptied
 * whenever the view is destroyed.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bridenia.cash.credit.okash.common.dialog.DialogManager
import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity

abstract class BaseAnalyticsFragment : VisibilityFragment(), View.OnAttachStateChangeListener {

    /**
     * Emptied by clearViewCache on every onDestroyView.
     */
    private val viewCache2 = mutableMapOf<Int, View>()
    /**
     * Casts on every read, so it must only be read while attached to an OKashBaseActivity; a null
     * or other host makes the cast throw.
     */
    val dialogManager: DialogManager
        get() {
            return (activity as OKashBaseActivity).dialogManager
        }

    /**
     * Reports after super with circle_name and e_page pairs. Because e_page comes from
     * this::class, each subclass reports its own name, not this base class's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        OKashAnalytics.reportEvent(
            "life_circle",
            "circle_name" to "onAttach",
            "e_page" to this::class.java.simpleName
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OKashAnalytics.reportEvent(
            "life_circle",
            "circle_name" to "onCreate",
            "e_page" to this::class.java.simpleName
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        OKashAnalytics.reportEvent(
            "life_circle",
            "circle_name" to "onDestroy",
            "e_page" to this::class.java.simpleName
        )

    }

    override fun onDetach() {
        super.onDetach()
        OKashAnalytics.reportEvent(
            "life_circle",
            "circle_name" to "onDetach",
            "e_page" to this::class.java.simpleName
        )

    }

    /**
     * The activity is copied to a local so the type check can smart-cast it. When detached, or
     * hosted by something other than BaseActivity, the dialog is never queued and the listener
     * never runs.
     */
    fun showDialog(dialog: Dialog, listener: DialogHolder.DialogListener? = null) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.dialogManager.enqueueDialog(dialog, listener)
        }
    }

    /**
     * Works like showDialog, but queues a dialog fragment through enqueueFragment.
     */
    fun showCustomDialog(dialog: BaseDialogFragment, listener: DialogHolder.DialogListener? = null) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.dialogManager.enqueueFragment(dialog, listener)
        }
    }

    /**
     * Shows or hides the activity's clickable loader.
     */
    fun setLoadingState(state: Boolean) {
        (activity as OKashBaseActivity?)?.showClickableLoader(state)
    }

    /**
     * Shows or hides the activity's plain loader.
     */
    fun setLoadingOverlay(state: Boolean) {
        (activity as OKashBaseActivity?)?.showPlainLoader(state)
    }

    /**
     * Shows an error message on the hosting activity.
     */
    fun showErrorMsg(msg: String, emptyPage: Int = R.string.okash_net_error_msg) {
        // A local copy allows the smart cast; hosts that are not OKashBaseActivity ignore the
        // message.
        val activity = activity
        if (activity is OKashBaseActivity) {
            activity.showErrorMsg(msg, emptyPage)
        }
    }

    /**
     * Shows an error message with the default empty-message text; null counts as empty.
     */
    fun showErrorMsgDefault(msg: String?) {
        // Always uses the default emptyPage resource.
        showErrorMsg(msg ?: "")
    }

    /**
     * Runs after super so the map stops holding views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache2.clear()
    }

}

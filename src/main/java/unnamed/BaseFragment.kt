package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider

/**
 * The root of the app's fragments. In an activity that has a component, the fragment's members
 * are injected in onAttach and view models asked for by `viewModels()` are built by the component.
 */
abstract class BaseFragment : Fragment() {

    private var fragmentComponent: FragmentComponentBase? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (fragmentComponent == null) {
            fragmentComponent = (activity as? BaseActivity2)?.activityComponent
                ?.fragmentComponentBuilder()?.fragment(this)?.build()
            fragmentComponent?.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        return fragmentComponent?.viewModelFactoryFactory?.fromFragment(this, defaultFactory)
            ?: defaultFactory
    }

    /** The app's local broadcasts (BroadcastHelper), passed on by their action type. */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onBroadcastReceived(intent?.getStringExtra("team.okash.action.broadcast.action_type"), intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(actionReceiver, IntentFilter("team.okash.action.broadcast"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(actionReceiver)
        super.onDestroy()
    }

    /**
     * A local broadcast of BroadcastHelper arrived while the fragment exists; [action] is its type.
     */
    open fun onBroadcastReceived(action: String?, intent: Intent?) {}

    /**
     * Lets the fragment handle Back first; true means it was handled.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Drops the views that the subclass looked up and kept; called when its view is destroyed.
     */
    open fun clearViewCache() {}
}

/*
 * Gives every fragment its dependency-injection hookup. On attach it builds a fragment component
 * from the host activity's component and injects the fragment. It then lets that component wrap
 * the default view-model factory. Subclasses can also take Back first and drop cached views when
 * their view goes.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The root of the app's fragments. In an activity that has a component, the fragment's members
 * are injected in onAttach and view models asked for by `viewModels()` are built by the component.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Stays null when the host has no component, and then the fragment works uninjected.
     */
    private var fragmentComponent: FragmentComponentBase? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach can run again after a detach; the guard keeps the first component and skips a
        // second injection.
        if (fragmentComponent == null) {
            // When the host is not a BaseActivity2 or has no component, the chain yields null, so
            // nothing is injected and the next attach tries again.
            fragmentComponent = (activity as? BaseActivity2)?.activityComponent
                ?.fragmentComponentBuilder()?.fragment(this)?.build()
            fragmentComponent?.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        // With no component, or no factory-of-factories on it, view models come from the stock
        // default factory.
        return fragmentComponent?.viewModelFactoryFactory?.fromFragment(this, defaultFactory)
            ?: defaultFactory
    }

    /**
     * Lets the fragment handle Back first; true means it was handled.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Drops the views that the subclass looked up and kept; called when its view is destroyed.
     */
    open fun clearViewCache() {}
}

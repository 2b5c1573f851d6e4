/*
 * onCreate takes the app component, gets or builds the retained component through a view model in
 * this activity's store, builds an activity component for this instance from it and injects, all
 * before super.onCreate. getDefaultViewModelProviderFactory then wraps the platform factory with
 * the component's factory, so view models get their repositories. When the activity finishes for
 * good, the holder view model is cleared and ends the retained lifecycle.
 */
package unnamed

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The root of the app's activities. With a layout id the content view is set in onCreate.
 * With the app's component, onCreate injects the activity's members and view models asked for by
 * `viewModels()` are built with their repositories by the component.
 */
open class BaseActivity2 : AppCompatActivity {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * This activity's component, built in onCreate from the retained component that outlives
     * configuration changes; null when the app has no component.
     */
    var activityComponent: ActivityComponentBase? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, so that fragments restored there already find the members.
        val root = (application as? BaseApplication)?.component
        // The check on activityComponent keeps a repeated onCreate on the same instance from
        // building and injecting again.
        if (root != null && activityComponent == null) {
            activityComponent = retainedComponent(root).createActivityComponentBuilder()
                .activity(this).build().also { it.inject(this) }
        }
        super.onCreate(savedInstanceState)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        // Falls back to the platform factory when no component exists, as before onCreate has run
        // or when the app builds none.
        return activityComponent?.viewModelFactoryFactory?.fromActivity(this, defaultFactory)
            ?: defaultFactory
    }

    /**
     * The retained component sits in this activity's view model store, so a recreated activity
     * gets the same one back.
     */
    private fun retainedComponent(root: OKashComponentBase): ActivityRetainedComponent {
        val factory = object : ViewModelProvider.Factory {
            // The provider calls this factory only when the store has no holder yet, which keeps
            // one retained component across recreations; it is only asked for
            // RetainedComponentHolder, so the cast succeeds.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
                RetainedComponentHolder(root.createActivityRetainedComponentBuilder().build())
            )!!
        }
        return ViewModelProvider(viewModelStore, factory).get(RetainedComponentHolder::class.java)
            .component
    }
}

/**
 * Holds an activity's retained component; when the activity finishes for good, the component's
 * lifecycle ends.
 */
private class RetainedComponentHolder(val component: ActivityRetainedComponent) : ViewModel() {
    override fun onCleared() {
        component.activityRetainedLifecycle.dispatchOnCleared()
    }
}

/*
 * onCreate lets the platform and the config storage initialise first, then builds the component
 * from an ApplicationModule around this app, stores it, and finally injects the application when
 * it is the concrete app class.
 */
package unnamed

import android.app.Application
import com.bridenia.cash.credit.okash.nigeria.OKashApplication
import team.opay.pay.envconfigapi.ConfigStorage

/**
 * The root of the app's Application class. It builds the app's component once, in onCreate;
 * activities and fragments take their view model factory and members from it.
 */
abstract class BaseApplication : Application() {

    /**
     * The app's component; null only where a subclass builds none (screens then use the default
     * view model factories).
     */
    var component: OKashComponentBase? = null
        private set

    override fun onCreate() {
        super.onCreate()
        ConfigStorage.instance.init(this)
        // A subclass may override createComponent to return null; component then stays null,
        // application injection is skipped, and activities use the default factories.
        val built = createComponent(ApplicationModule(this))
        component = built
        (this as? OKashApplication)?.let { built?.injectApplication(it) }
    }

    /**
     * Builds the app's component once per process.
     */
    protected open fun createComponent(module: ApplicationModule): OKashComponentBase? =
        DaggerOKashComponent.builder().applicationModule(module).build()
}

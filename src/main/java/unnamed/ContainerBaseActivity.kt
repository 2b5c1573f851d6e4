/*
 * A single-fragment host whose setupPage applies the status bar style and window insets in one
 * call.
 */
package unnamed

import team.okash.base.OKashBaseActivity

/**
 * An activity that hosts one fragment in its layout's container.
 */
abstract class ContainerBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId) {
    /** Light status bar with dark icons and the navigation bar inset applied to the content. */
    fun setupPage() {
        setLightStatusBar()
        setupWindowInsets()
    }
}

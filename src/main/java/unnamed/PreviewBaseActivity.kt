/*
 * Subclasses pass their layout id to OKashBaseActivity. initPage only forwards to that base's
 * status bar and inset helpers.
 */
package unnamed

import team.okash.base.OKashBaseActivity

/**
 * The base of the screens that preview a picture just taken.
 */
abstract class PreviewBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId) {
    /** Light status bar with dark icons and the navigation bar inset applied to the content. */
    fun initPage() {
        setLightStatusBar()
        setupWindowInsets()
    }
}

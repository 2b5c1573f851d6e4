/*
 * Subclasses pass their layout id up to OKashBaseActivity. initPage and showLoading only forward
 * to that base's status bar, inset and loader helpers and keep no state of their own.
 */
package unnamed

import team.okash.base.OKashBaseActivity

/**
 * The base of the screens that take a picture with the camera.
 */
abstract class PhotographBaseActivity(layoutId: Int) : OKashBaseActivity(layoutId) {
    /** Light status bar with dark icons and the navigation bar inset applied to the content. */
    fun initPage() {
        setLightStatusBar()
        setupWindowInsets()
    }

    /** A loader over the screen that blocks touches while a picture is taken. */
    fun showLoading(show: Boolean) {
        showClickableLoader(show)
    }
}

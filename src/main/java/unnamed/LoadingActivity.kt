/*
 * Base activity that reports lifecycle events to analytics, tagged with the concrete class name,
 * and offers an overlay loading indicator. onCreate caches the window decor view as the lateinit
 * root, so showLoading and hideLoading need onCreate to have run first. The PulseLoaderView is
 * created lazily once and reused: it is attached to root on show and detached on hide.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bridenia.cash.credit.okash.common.widget.PulseLoaderView
import team.okash.analytics.OKashAnalytics

public open class LoadingActivity(@LayoutRes contentLayoutId: Int) : BaseActivity(contentLayoutId) {
    lateinit var root: ViewGroup
    private var pulseLoader: PulseLoaderView? = null

    fun showLoading() {
        if (pulseLoader == null) {
            pulseLoader = PulseLoaderView(this)
        }
        // Checking the parent keeps repeated calls from adding the same view twice, which addView
        // would reject.
        if (pulseLoader?.parent == null) {
            root.addView(pulseLoader)
        }
    }

    fun hideLoading() {
        // Returns early when the loader was never shown or is already hidden, so extra calls do
        // nothing.
        if (pulseLoader?.parent == null) {
            return
        }
        root.removeView(pulseLoader)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        root = window.decorView as ViewGroup

        OKashAnalytics.reportEvent(
            eventName = "life_circle",
            "circle_name" to "onCreate",
            "e_page" to this.javaClass.simpleName,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        OKashAnalytics.reportEvent(
            eventName = "life_circle",
            "circle_name" to "onDestroy",
            "e_page" to this.javaClass.simpleName,
        )
    }

    override fun onStart() {
        super.onStart()
        OKashAnalytics.reportEvent(
            eventName = "life_circle",
            "circle_name" to "onStart",
            "e_page" to this.javaClass.simpleName,
        )
    }

    override fun onStop() {
        super.onStop()
        OKashAnalytics.reportEvent(
            eventName = "life_circle",
            "circle_name" to "onStop",
            "e_page" to this.javaClass.simpleName,
        )
    }
}

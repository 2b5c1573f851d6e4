/*
 * Reads a WebFoundationData from the web_data extra and closes at once if it is missing or has an
 * empty URL. Otherwise it puts a WebViewFragment in fl_container, reusing a restored one. The
 * reference kept to that fragment lets onBackPressed walk the page history first. All the static
 * start variants funnel into the one that builds the intent.
 */
package team.okash.module.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData
import team.okash.R
import unnamed.BaseActivity
import unnamed.WebViewFragment

/**
 * Shows one H5 page: a WebViewFragment (title bar, JS bridge, file chooser) in fl_container.
 * Back steps through the page's history before leaving the activity.
 */
class OKashWebActivity : BaseActivity(R.layout.okash_activity_container) {

    private var webFragment: WebViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra and one of another type both become null through the safe cast.
        val data = intent.getSerializableExtra(KEY_WEB_DATA) as? WebFoundationData
        if (data == null || data.url.isEmpty()) {
            finish()
            return
        }
        // After a recreation the fragment manager restores the fragment itself.
        webFragment = supportFragmentManager.findFragmentById(R.id.fl_container) as? WebViewFragment
        // A new fragment is added only when none was found in the container.
        if (webFragment == null) {
            val fragment = WebViewFragment.newInstance(data)
            webFragment = fragment
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
        }
    }

    override fun onBackPressed() {
        // With no fragment or no WebView yet, back falls through to the normal handling.
        val webView = webFragment?.getWebView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val KEY_WEB_DATA = "web_data"

        /** Opens [url] with the default page options (title from the page). */
        fun start(context: Context, url: String) {
            // Wraps the URL in OKashWebViewData with its default options.
            start(context, OKashWebViewData(url))
        }

        /** Opens a page with the options its caller built (title, title bar, cookie, headers). */
        fun start(context: Context, data: WebFoundationData) {
            val intent = Intent(context, OKashWebActivity::class.java)
            intent.putExtra(KEY_WEB_DATA, data)
            // Started from an application or service context (JS bridge, adapters), it needs a task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Same as [start]; the name the banner, splash and bridge callers use. */
        fun startWithUrl(context: Context, url: String) = start(context, url)

        /** Same as [start]; the name the account menu uses. */
        fun open(context: Context, url: String) = start(context, url)
    }
}

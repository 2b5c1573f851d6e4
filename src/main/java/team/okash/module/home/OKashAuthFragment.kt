/*
 * Hosts a web page in the shared web fragment base and adds a cancel/next button bar. The bar is
 * shown only while the last finished page is exactly AuthConfig.getAuthUrl(). Each finished page
 * calls updateButtonLayout, which switches the bar's visibility. Cancel calls goBack.
 */
package team.okash.module.home

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import team.okash.base.OKashBaseWebFragment
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData
import unnamed.AuthConfig
import unnamed.R
import unnamed.onClick
import unnamed.setVisible

class OKashAuthFragment : OKashBaseWebFragment<WebFoundationData>(R.layout.okash_fragment_auth) {

    override fun getBackgroundColor(): Int {
        return R.color.okash_theme
    }

    override fun getStatusBarColor() = ResourcesCompat.getColor(resources, R.color.okash_color_white, null)
    override fun getNavBarColor() = ResourcesCompat.getColor(resources, R.color.okash_color_white, null)
    override fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        // The check runs after every finished page, so navigating away hides the bar and coming
        // back to the auth URL shows it again.
        override fun onPageFinished(view: WebView?, url: String?) {
            updateButtonLayout(url)
            super.onPageFinished(view, url)
        }
    }


    override fun createWebChromeClient(): WebChromeClient? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView cannot fail here because onViewCreated runs only once the view exists.
        requireView().findViewById<Button>(R.id.btn_cancel).onClick {
            goBack()
        }

        requireView().findViewById<Button>(R.id.btn_next).onClick {
        }
    }

    /**
     * This is an exact string comparison, so a URL that differs only by its query or a trailing
     * slash hides the bar. After the view is destroyed, the safe call turns this into a no-op.
     */
    fun updateButtonLayout(url: String?) {
        view?.findViewById<LinearLayout>(R.id.ll_button)
            ?.setVisible(url == AuthConfig.getAuthUrl())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

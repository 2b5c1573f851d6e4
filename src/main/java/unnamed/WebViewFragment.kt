/*
 * Web fragment created through companion factories. Each factory puts a serializable page-data
 * object into the fragment arguments under the key web_data.
 */
package unnamed

import android.os.Bundle

import com.bridenia.cash.credit.okash.common.webview.WebFoundationData

import team.okash.base.OKashBaseWebFragment
import team.okash.module.web.OKashWebViewData

class WebViewFragment : OKashBaseWebFragment<WebFoundationData>(-1) {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        /**
         * Stores the given data object as it is, without building a new one.
         */
        fun newInstance(data: WebFoundationData): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            // All three factories store their data under this same key.
            bundle.putSerializable("web_data", data)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Wraps the URL in a page-data object with the given title, or with the default title
         * string when none is passed.
         */
        fun newInstanceWithTitle(url: String, title: String = "Lendwise"): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            val data = OKashWebViewData(url).apply {
                this.title = title
            }
            bundle.putSerializable("web_data", data)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Only isShowTitle is set; the title keeps whatever default OKashWebViewData gives it.
         */
        fun newInstance(url: String, showTitle: Boolean): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            val data = OKashWebViewData(url).apply {
                this.isShowTitle = showTitle
            }
            bundle.putSerializable("web_data", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}

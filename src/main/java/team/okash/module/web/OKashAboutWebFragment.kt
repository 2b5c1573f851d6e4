/*
 * Opens a URL under a fixed title: newInstance wraps both in OKashWebViewData and stores it as the
 * web_data argument, which OKashBaseWebFragment shows.
 */
package team.okash.module.web

import android.os.Bundle
import team.okash.base.OKashBaseWebFragment

/**
 * The account menu's About page: the about H5 page under the given title.
 */
class OKashAboutWebFragment : OKashBaseWebFragment<OKashWebViewData>(-1) {

    companion object {
        fun newInstance(url: String, title: String): OKashAboutWebFragment {
            return OKashAboutWebFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("web_data", OKashWebViewData(url).apply { this.title = title })
                }
            }
        }
    }
}

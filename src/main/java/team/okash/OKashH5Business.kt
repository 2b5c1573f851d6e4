/*
 * Opens H5 static pages in OKashWebActivity, given a raw URL, an H5StaticPage or
 * WebFoundationData.
 */
package team.okash

import android.content.Context

import com.bridenia.cash.credit.okash.common.h5.H5Business
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData

import team.okash.module.web.OKashWebActivity

class OKashH5Business : H5Business {
    override fun openStaticPage(context: Context, url: String) {
        OKashWebActivity.start(context, url)
    }

    /**
     * Only the page's url is passed on; other fields are ignored.
     */
    override fun openStaticPage(context: Context, page: H5StaticPage) {
        OKashWebActivity.start(context, page.url)
    }

    /**
     * WebFoundationData goes to its own start overload, not reduced to a URL.
     */
    override fun openStaticPage(context: Context, data: WebFoundationData) {
        OKashWebActivity.start(context, data)
    }
}

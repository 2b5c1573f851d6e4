/*
 * Hosts a web page without a layout resource, passing -1 to the base. onViewCreated reads an
 * upgrade detail from the arguments and registers getUpgradeInfo. When the page calls
 * getUpgradeInfo, the fragment calls back the JS function the page named, passing the detail as
 * JSON.
 */
package team.okash.module.home

import android.os.Bundle
import android.view.View
import team.okash.bean.OKashUpgradeDetail
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData
import team.okash.base.OKashBaseWebFragment
import unnamed.GsonUtils

class OKashUnavailableFragment : OKashBaseWebFragment<WebFoundationData>(-1) {
    private var upgradeDetail: OKashUpgradeDetail? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The detail is loaded before the handler is registered, so a call coming from the page
        // sees it.
        loadUpgradeDetail()

        registerJsFunction("getUpgradeInfo") {
            // The JSON is placed inside single quotes, so the page's function receives it as a
            // string.
            getWebView()?.loadUrl("javascript:${it.functionName}('${GsonUtils.toJson(upgradeDetail)}')")
        }
    }

    private fun loadUpgradeDetail() {
        arguments?.getSerializable("web_upgrade_key")?.let {
            upgradeDetail = it as OKashUpgradeDetail
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

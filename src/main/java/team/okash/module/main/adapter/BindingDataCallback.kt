/*
 * When invoked, moves the adapter's footer banner to the stored position and restarts its looping.
 */
package team.okash.module.main.adapter

import unnamed.OKashServiceAdapter
import unnamed.ServiceItemHolder

class BindingDataCallback(val adapter: OKashServiceAdapter, val holder: ServiceItemHolder, val position: Int) : () -> Unit {
    override fun invoke() {
        // Throws if the adapter has no footer holder yet.
        adapter.footerHolder!!.apply {
            footerItemView.bannerView.currentItem = position                                       //   维护数据的位置
            footerItemView.bannerView.startLoop()
        }
    }
}

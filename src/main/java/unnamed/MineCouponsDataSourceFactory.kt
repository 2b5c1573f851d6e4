/*
 * Paging calls create on every invalidation; each new source is built with the same settings and
 * is announced through sourceLiveData.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.respository.OKashCouponsPagedDataSource

/**
 * Builds the data sources of the my-coupons list ([available] picks the available or the
 * unavailable coupons) and publishes each new one in [sourceLiveData], so the repository can follow
 * its state and retry or invalidate it.
 */
class MineCouponsDataSourceFactory(
    private val appExecutors: AppExecutors,
    private val webService: OKashApi,
    private val available: Boolean
) : DataSource.Factory<Int, MineCouponsItemRsp>() {

    val sourceLiveData = MutableLiveData<OKashCouponsPagedDataSource>()

    override fun create(): DataSource<Int, MineCouponsItemRsp> {
        // Each source gets the same executors, service and available flag, so a reloaded list
        // shows the same coupons.
        val source = OKashCouponsPagedDataSource(appExecutors, webService, available)
        // postValue allows create to run off the main thread; if several sources are posted
        // quickly, observers see only the last one.
        sourceLiveData.postValue(source)
        return source
    }
}

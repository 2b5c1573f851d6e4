/*
 * The paging library calls create() for the first load and again after each invalidation. Each
 * call builds a new source from the same request and first item and publishes it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.respository.OKashUseCouponsPagedDataSource

/**
 * Builds the data source of the coupon picker (loan or repayment coupons of [request]) and
 * publishes each new one in [sourceLiveData], so the repository can follow its status, result
 * and errors across refreshes.
 */
class UseCouponsDataSourceFactory(
    private val appExecutors: AppExecutors,
    private val webService: OKashApi,
    private val request: BaseReq,
    private val firstItem: MineCouponsItemRsp?
) : DataSource.Factory<Int, MineCouponsItemRsp>() {

    val sourceLiveData = MutableLiveData<OKashUseCouponsPagedDataSource>()

    override fun create(): DataSource<Int, MineCouponsItemRsp> {
        val source = OKashUseCouponsPagedDataSource(appExecutors, webService, request, firstItem)
        // postValue can be called from any thread; if several values are posted quickly, only the
        // last one is delivered.
        sourceLiveData.postValue(source)
        return source
    }
}

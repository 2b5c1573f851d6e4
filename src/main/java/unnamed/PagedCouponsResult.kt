package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.net.Status

/**
 * A coupon list as the coupon repositories hand it to the view models: the paged items, the last
 * page response, the load state, the error text, whether unavailable coupons exist, and the
 * retry / refresh actions of the current data source.
 */
class PagedCouponsResult(
    val livePagedList: LiveData<PagedList<MineCouponsItemRsp>>,
    val response: LiveData<MineCouponsRsp?>,
    val networkStatus: LiveData<Status>,
    val errMessage: LiveData<String>,
    val hasUnavailable: LiveData<Boolean>,
    val retry: () -> Unit,
    val refresh: () -> Unit
)

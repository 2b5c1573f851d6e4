/*
 * Forwards each request directly to one OKashApi call and returns that call's LiveData unchanged.
 * The calls are getCouponDialogs, queryCoupon, receiveCoupon and reportDialog2Server. No caching
 * or mapping happens here.
 */
package unnamed

import androidx.lifecycle.LiveData

class LoanApiRepository(private val okashWebService: OKashApi) : BaseRepository() {
    
    fun fetchUserInfo(req: CouponDialogReq) : LiveData<Resource<OkashResponse<CouponDialogRsp>>> {
        return okashWebService.getCouponDialogs(req)
    }
    
    fun fetchLoanRecords(req: QueryCouponRequest) : LiveData<Resource<OkashResponse<QueryCouponResponse>>> {
        return okashWebService.queryCoupon(req)
    }
    
    fun fetchNotice(req: ReceiveCouponRequest) : LiveData<Resource<OkashResponse<Any>>> {
        return okashWebService.receiveCoupon(req)
    }
    
    fun fetchBanner(req: ReportCouponDialogRequest) : LiveData<Resource<OkashResponse<Unit>>> {
        return okashWebService.reportDialog2Server(req)
    }

}

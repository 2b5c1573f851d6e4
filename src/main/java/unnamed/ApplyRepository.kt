package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.ApplyReq
import team.okash.module.account.OKashAccountProfile
import team.okash.module.coupons.bean.rsp.MineCouponsRsp

/**
 * Each method forwards one OKashApi call; only some are wrapped in NetworkBoundResource, which
 * hands back Resource2 instead of Resource.
 */
class ApplyRepository constructor(
        val appExecutors: AppExecutors,
        val okashWebService: OKashApi
): BaseRepository() {
    fun submitApply(req: ApplyReq): LiveData<Resource2<OkashResponse<ApplyRsp>>> {
        // processResponse returns the body as received, so the Resource2 carries the same
        // OkashResponse the API produced.
        return object : NetworkBoundResource<OkashResponse<ApplyRsp>>(appExecutors) {
            override fun createCall(): LiveData<Resource<OkashResponse<ApplyRsp>>> = okashWebService.applyLoan(req)

            override fun processResponse(response: OkashResponse<ApplyRsp>): OkashResponse<ApplyRsp> = response
        }.asLiveData()
    }

    fun fetchOrderDetail(req: OrderDetailReq): LiveData<Resource<OkashResponse<CheckEstimationRsp>>> =
            okashWebService.queryEstimation(req)

    /**
     * This sends the request through submitFeedback, and the body is typed Any, so callers get no
     * parsed fields.
     */
    fun fetchRecord(req: EstimationSubmitReq): LiveData<Resource2<OkashResponse<Any>>> {
        return object : NetworkBoundResource<OkashResponse<Any>>(appExecutors) {
            override fun createCall(): LiveData<Resource<OkashResponse<Any>>> = okashWebService.submitFeedback(req)

            override fun processResponse(response: OkashResponse<Any>): OkashResponse<Any> = response
        }.asLiveData()
    }

    /**
     * Same ApplyReq as submitApply, but sent through applyLoanAlt and returned as LiveCallData
     * with no NetworkBoundResource wrapping.
     */
    fun submitApplyForResult(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> =
            okashWebService.applyLoanAlt(req)

    fun getAccountProfile(): LiveData<Resource<OkashResponse<OKashAccountProfile>>> =
            okashWebService.getAccountProfile()

    fun getItemList(): LiveData<Resource<OkashResponse<List<LoanAccountRsp>>>> {
        return okashWebService.getLoanAccounts()
    }

    fun fetchDetailInfo(req: LoanProductReq): LiveCallData<OkashResponse<ProductDataSetRsp>, OkashResponse<ProductDataSetRsp>> {
        return okashWebService.getProductDataSet(req)
    }

    fun fetchInfo(req:LoanProductReq): LiveData<Resource2<OkashResponse<LoanProductResponse>>> {
        return object : NetworkBoundResource<OkashResponse<LoanProductResponse>>(appExecutors) {
            override fun createCall(): LiveData<Resource<OkashResponse<LoanProductResponse>>> = okashWebService.getLoanProducts(req)

            override fun processResponse(response: OkashResponse<LoanProductResponse>): OkashResponse<LoanProductResponse> = response
        }.asLiveData()
    }

    fun getLoanPurposes(): LiveCallData<OkashResponse<DictRsp>, OkashResponse<DictRsp>> =
        okashWebService.getDict(CommonDictRequest("loanPurpose"))

    fun fetchCoupons(req: QueryQuotaCouponReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> =
            okashWebService.getMineCoupons(req)

    fun fetchConfig(req: ConfigReq): LiveCallData<OkashResponse<DataTermBubbleShowResponse>,OkashResponse<DataTermBubbleShowResponse>> =
            okashWebService.getDataTermBubbleShow(req)

    /**
     * The return type is inferred from the API method, so changing that signature changes this one
     * too.
     */
    fun fetchProduct(req: TransInfoRiskReq) = okashWebService.queryTransInfoRisk(req)

    /**
     * The loan-cost trial of a product, term and amount (interest, fees and repayment items).
     */
    fun fetchDictionary(req: TrialReq): LiveCallData<OkashResponse<LoanTrialRsp>, OkashResponse<LoanTrialRsp>> =
            okashWebService.trial(req)

    /**
     * fetchBill and submitBill take the same MobileInfoReq but use different API calls and return
     * types.
     */
    fun fetchBill( req: MobileInfoReq): LiveData<Resource2<OkashResponse<MobileInfoResponse>>> {
        return object : NetworkBoundResource<OkashResponse<MobileInfoResponse>>(appExecutors) {
            override fun createCall(): LiveData<Resource<OkashResponse<MobileInfoResponse>>> = okashWebService.queryMobileInfo(req)

            override fun processResponse(response: OkashResponse<MobileInfoResponse>): OkashResponse<MobileInfoResponse> = response
        }.asLiveData()
    }

    fun submitBill(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> =
            okashWebService.queryMobileInfoForResult(req)

}

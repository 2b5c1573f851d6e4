/*
 * Gives callers LiveData for the loan-application endpoints of OKashApi, one method per endpoint,
 * in three return forms. Some methods go through boundResource with appExecutors and yield
 * Resource2. Others pass the service's own LiveData<Resource> or LiveCallData straight through.
 * The repository keeps no state beyond its two constructor values, so its methods can be called in
 * any order.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.ApplyReq
import team.okash.module.account.OKashAccountProfile
import team.okash.module.coupons.bean.rsp.MineCouponsRsp

class ApplyRepository constructor(
        val appExecutors: AppExecutors,
        val okashWebService: OKashApi
): BaseRepository() {
    fun submitApply(req: ApplyReq): LiveData<Resource2<OkashResponse<ApplyRsp>>> {
        // The service call is passed as a lambda, so it runs only when boundResource invokes it,
        // not when submitApply returns.
        return boundResource(appExecutors) { okashWebService.apply(req) }
    }

    /**
     * Passes the service's LiveData through directly; no executor is involved, unlike the
     * boundResource methods.
     */
    fun fetchOrderDetail(req: CheckEstimationReq): LiveData<Resource<OkashResponse<CheckEstimationRsp>>> =
            okashWebService.checkEstimation(req)

    /**
     * This sends the request through estimationSubmit, and the body is typed Any, so callers get no
     * parsed fields.
     */
    fun fetchRecord(req: EstimationSubmitReq): LiveData<Resource2<OkashResponse<Any>>> {
        return boundResource(appExecutors) { okashWebService.estimationSubmit(req) }
    }

    /**
     * Same ApplyReq as submitApply, but sent through firstLoanApply and returned as LiveCallData
     * with no NetworkBoundResource wrapping.
     */
    fun submitApplyForResult(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> =
            okashWebService.firstLoanApply(req)

    fun getAccountProfile(): LiveData<Resource<OkashResponse<OKashAccountProfile>>> =
            okashWebService.getFreshAccountProfile()

    fun getItemList(): LiveData<Resource<OkashResponse<List<LoanAccountRsp>>>> {
        return okashWebService.getLoanAccountList()
    }

    fun fetchDetailInfo(req: LoanProductReq): LiveCallData<OkashResponse<ProductDataSetRsp>, OkashResponse<ProductDataSetRsp>> {
        return okashWebService.getLoanProductDataSet(req)
    }

    fun fetchInfo(req:LoanProductReq): LiveData<Resource2<OkashResponse<LoanProductResponse>>> {
        return boundResource(appExecutors) { okashWebService.getLoanProducts(req) }
    }

    /**
     * The only method that builds its own request, asking the dictionary endpoint for the fixed
     * key "loanPurpose".
     */
    fun getLoanPurposes(): LiveCallData<OkashResponse<CommonDictRsp>, OkashResponse<CommonDictRsp>> =
        okashWebService.getLoanPurpose(CommonDictRequest("loanPurpose"))

    fun fetchCoupons(req: QueryQuotaCouponReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> =
            okashWebService.queryQuotaCoupon(req)

    fun fetchConfig(req: TermBubbleShowReq): LiveCallData<OkashResponse<DataTermBubbleShowResponse>,OkashResponse<DataTermBubbleShowResponse>> =
            okashWebService.queryTermBubbleShow(req)

    /**
     * No declared return type: it follows whatever transInfoRisk returns, so a change there
     * changes this signature too.
     */
    fun fetchProduct(req: TransInfoRiskReq) = okashWebService.transInfoRisk(req)

    /**
     * The loan-cost trial of a product, term and amount (interest, fees and repayment items).
     */
    fun fetchDictionary(req: TrialReq): LiveCallData<OkashResponse<LoanTrialRsp>, OkashResponse<LoanTrialRsp>> =
            okashWebService.trial(req)

    /**
     * Takes the same MobileInfoReq type as submitBill, but sends it to uploadMobileInfoReassess
     * and wraps it with boundResource instead of returning LiveCallData.
     */
    fun fetchBill( req: MobileInfoReq): LiveData<Resource2<OkashResponse<MobileInfoResponse>>> {
        return boundResource(appExecutors) { okashWebService.uploadMobileInfoReassess(req) }
    }

    fun submitBill(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> =
            okashWebService.uploadInfo(req)

}

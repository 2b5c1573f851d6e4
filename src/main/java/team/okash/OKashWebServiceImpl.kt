/*
 * Adapts the OKashApi interface onto the endpoint interface OKashApi2. Each override builds one
 * call through getApi() and hands it to one of three ApiService entry points: request,
 * requestWithNoChecker or requestDelayed. Each passes the identity mapper { it }, so the
 * observable the caller receives carries the endpoint's response type unchanged. The endpoint
 * object is created lazily on the first call and then shared by every method of the instance,
 * which is the only ordering the class depends on. Three upload methods turn their MobileInfoReq
 * into JSON, compress it and encode it before sending; the rest pass their argument, if any, to
 * the endpoint untouched.
 */
package team.okash

import android.app.Application

import androidx.lifecycle.LiveData

import com.bridenia.cash.credit.okash.common.network.ApiService

import okhttp3.RequestBody

import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.ApplyReq
import team.okash.bean.BindCardRsp
import team.okash.bean.CaptchaReq
import team.okash.bean.CardListRsp
import team.okash.bean.CheckLoanOfferRsp
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.InviteBonusRsp
import team.okash.bean.InviteEntryRsp
import team.okash.bean.ItemBanner
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp
import team.okash.bean.OKashContactUsRsp
import team.okash.bean.OKashLendingChannelItem
import team.okash.bean.OKashLendingChannelReq
import team.okash.bean.OKashInitRsp
import team.okash.bean.OTPSwitchRsp
import team.okash.bean.RepayReq
import team.okash.bean.RepayStatusRsp
import team.okash.bean.RepaymentDetailRsp
import team.okash.bean.RepaymentOrder
import team.okash.module.account.OKashAccountProfile
import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.opay.easemoni.api.bean.RetainCouponRsp

import unnamed.ApplyStatusReq
import unnamed.RiskDetailRequest
import unnamed.MerchantListResponse
import unnamed.PageStatusRequest
import unnamed.MineCouponsReq
import unnamed.InviteBonusListReq
import unnamed.ResponseWrapper
import unnamed.BvnInfoRsp
import unnamed.EncodedRequestBody
import unnamed.IgreeDetailRsp
import unnamed.MobileInfoReq
import unnamed.PageStatusRsp
import unnamed.SubmitApplicationReq
import unnamed.CheckCouponsResponse
import unnamed.WithdrawListReq
import unnamed.BankAccountResponse
import unnamed.DistanceListResponse
import unnamed.MobileInfoResponse
import unnamed.VerifyCardRequest
import unnamed.WithdrawalApplyReq
import unnamed.MonoAuthRequest
import unnamed.SendByChannelReq
import unnamed.VerifyCardResponse
import unnamed.PopupClickReq
import unnamed.BankListRsp
import unnamed.ContractReq
import unnamed.MonoAuthRsp
import unnamed.SwitchesBeforeLoginReq
import unnamed.PopupClickRsp
import unnamed.InviteBonusListRsp
import unnamed.CallLiveData
import unnamed.BindCardPaymentRsp
import unnamed.ContractRsp
import unnamed.MonoBannerReq
import unnamed.SwitchesBeforeLoginRsp
import unnamed.PopupQueryReq
import unnamed.InviteIncomeRsp
import unnamed.BindCardRepaymentReq
import unnamed.CouponDialogReq
import unnamed.InviteEntryReq
import unnamed.MonoBannerRsp
import unnamed.ConfigRequest
import unnamed.PopupQueryRsp
import unnamed.InviteConfigRsp
import unnamed.BindCardReq
import unnamed.CouponDialogRsp
import unnamed.ProductDataSetRsp
import unnamed.UnloggedDetectLiveReq
import unnamed.QuestionnairePopRequest
import unnamed.InviteTypeRsp
import unnamed.BindCardStatusReq
import unnamed.CouponTipBeforeLoginReq
import unnamed.TemplateReq
import unnamed.QuestionnairePopResponse
import unnamed.LoanHistoryReq
import unnamed.BindCardStatusRsp
import unnamed.CouponTipBeforeLoginRsp
import unnamed.TemplateRsp
import unnamed.RetainCouponReq
import unnamed.WithdrawalListRsp
import unnamed.ABTestConfigReq
import unnamed.RetainPopupRequest
import unnamed.BindOPayCardsReq
import unnamed.AddBankAccountRequest
import unnamed.BvnOtpRequest
import unnamed.TermBubbleShowReq
import unnamed.ContactUsReq
import unnamed.QueryCouponRequest
import unnamed.RetainPopupRsp
import unnamed.OPayCardsReq
import unnamed.LoanHistoryRsp
import unnamed.AddBankAccountResponse
import unnamed.CaptchaResponse
import unnamed.DataTermBubbleShowResponse
import unnamed.LiveChatResponse
import unnamed.QueryCouponResponse
import unnamed.TransInfoRiskReq
import unnamed.OPayCardsRsp
import unnamed.CardListReq
import unnamed.LoanAccountRsp
import unnamed.QueryQuotaCouponReq
import unnamed.RepaymentPlanRsp
import unnamed.CardTypeRequest
import unnamed.LoanProductReq
import unnamed.GzipUtils
import unnamed.LogoutReq
import unnamed.TransOtpAuthReq
import unnamed.CardTypeResponse
import unnamed.DetectLiveRequest
import unnamed.LoanProductResponse
import unnamed.ReceiveCouponRequest
import unnamed.CheckCompareLimitReq2
import unnamed.OKashMessageReq
import unnamed.AmountAndCouponsRsp
import unnamed.CheckEstimationReq
import unnamed.TrialReq
import unnamed.MessageListRsp
import unnamed.RepayResponse
import unnamed.UpQuotaReq
import unnamed.UpdateInfoRequest
import unnamed.CheckEstimationRsp
import unnamed.EstimationSubmitReq
import unnamed.LoanTrialRsp
import unnamed.RepayStatusReq
import unnamed.UpdateInfo1DetailRsp
import unnamed.Resource
import unnamed.CheckLoanOfferReq
import unnamed.FaceCheckReq
import unnamed.MakeQuotaReq
import unnamed.OkashResponse
import unnamed.JsonUtils
import unnamed.RepaymentChannelItem
import unnamed.ApplyRsp
import unnamed.CheckOtpReq
import unnamed.FirebaseIdReq
import unnamed.MarketGreetingRsp
import unnamed.OKashUpdateContactsReq
import unnamed.RepaymentDetailReq
import unnamed.UploadImgReq
import unnamed.LiveCallData
import unnamed.AppsFlyerRequest
import unnamed.CheckUploadRequest
import unnamed.FunItemRequest
import unnamed.MarketingActivityResponse
import unnamed.ReportCouponDialogRequest
import unnamed.UploadImgResponse
import unnamed.MonoAuthInfoRequest
import unnamed.CheckUploadRsp
import unnamed.GetOtpRsp
import unnamed.MarketingCouponRsp
import unnamed.OKashApi
import unnamed.OKashApi2
import unnamed.AuthInfo
import unnamed.MarketingPagePopRsp
import unnamed.VersionCheckReq
import unnamed.ReportFcmTokenReq
import unnamed.LicenseImgRsp
import unnamed.CommonDictRequest
import unnamed.MarketingPopResponse
import unnamed.OtpSwitchRequest
import unnamed.VerifyBvnInfoRequest
import unnamed.CheckCouponsRequest
import unnamed.UploadResultRsp
import unnamed.CommonDictRsp
import unnamed.MerchantListReq
import unnamed.VerifyBVNInfoRsp
import unnamed.Base64Utils

/**
 * Each instance owns its own lazy endpoint objects, so creating several instances builds several
 * OKashApi2 objects; reuse one instance if the endpoint should be built once.
 */
class OKashWebServiceImpl(application: Application) : OKashApi {

    @JvmField
    val api: Lazy<OKashApi2> = lazy { createApi() }

    /**
     * Built by createNoTokenApi on the first read of its value, and not before. Because it is
     * private, only code inside this class can reach it.
     */
    private val noTokenApi = lazy { createNoTokenApi() }


    /**
     * Every override below goes through this method, so the first network call of any kind
     * triggers createApi, and later calls reuse that same object.
     */
    fun getApi(): OKashApi2 {
        return api.value
    }

    /** The endpoints over the shared client (headers, logging, body encryption). */
    private fun createApi(): OKashApi2 = ApiServiceFactory()

    /** The same endpoints over a client that strips the token header. */
    private fun createNoTokenApi(): OKashApi2 = NoTokenApiProvider()

    override fun getCouponTipBeforeLogin(req: CouponTipBeforeLoginReq): LiveCallData<OkashResponse<CouponTipBeforeLoginRsp>, OkashResponse<CouponTipBeforeLoginRsp>> {
        // The pattern for every method: getApi().x(req) builds the call, and the ApiService entry
        // point turns it into observable data. The lambda { it } maps the response to itself,
        // which is why both type arguments of LiveCallData are the same type; a real mapping would
        // change the second one.
        return ApiService.instance.requestWithNoChecker(getApi().getCouponTipBeforeLogin(req)) { it }
    }

    /**
     * The interface name getBonusList maps to getInviteBonusList on the endpoint, so searching for
     * one name will not find the other; many methods below differ in the same way.
     */
    override fun getBonusList(req: InviteBonusListReq): LiveCallData<OkashResponse<InviteBonusListRsp>, OkashResponse<InviteBonusListRsp>> {
        return ApiService.instance.request(getApi().getInviteBonusList(req)) { it }
    }

    override fun getContinentRegion(): LiveCallData<OkashResponse<DistanceListResponse>, OkashResponse<DistanceListResponse>> {
        return ApiService.instance.request(getApi().getContinentRegion()) { it }
    }
    /**
     * Declared to return LiveData<Resource<...>> rather than LiveCallData, so callers observe
     * Resource values. The same request entry point serves both return shapes, as in
     * getLoanAccountList, getBVNInfo, getMineInviteBonus, getTemplates and verifyBVNInfo.
     */
    override fun getContracts(req: ContractReq): LiveData<Resource<OkashResponse<List<ContractRsp>>>> {
        return ApiService.instance.request(getApi().getContractNames(req)) { it }
    }

    override fun versionCheck(req: VersionCheckReq): LiveCallData<OkashResponse<OKashInitRsp>, OkashResponse<OKashInitRsp>> {
        return ApiService.instance.request(getApi().checkStarterVersion(req)) { it }
    }

    /**
     * One of eight methods routed through requestDelayed, whose result is typed CallLiveData
     * instead of LiveCallData. The others are getFunList, getMainPage, checkLoanOffer,
     * getLatestLoopOrder, otpSwitch, checkUpload and getHomeBanner. Moving a method between entry
     * points changes its declared return type, so the interface must change with it.
     */
    override fun getFreshAccountProfile(): CallLiveData<OkashResponse<OKashAccountProfile>, OkashResponse<OKashAccountProfile>> {
        return ApiService.instance.requestDelayed(getApi().checkAccountProfile()) { it }
    }

    override fun getFunList(req: FunItemRequest): CallLiveData<OkashResponse<FunItemRsp>, OkashResponse<FunItemRsp>> {
        return ApiService.instance.requestDelayed(getApi().getLoanIconList(req)) { it }
    }

    override fun getMainPage(): CallLiveData<OkashResponse<MainPageRsp>, OkashResponse<MainPageRsp>> {
        return ApiService.instance.requestDelayed(getApi().getMainPage()) { it }
    }

    /**
     * The endpoint called here is getFunds, and the CheckLoanOfferReq goes to it as given.
     */
    override fun checkLoanOffer(req: CheckLoanOfferReq): CallLiveData<OkashResponse<CheckLoanOfferRsp>, OkashResponse<CheckLoanOfferRsp>> {
        return ApiService.instance.requestDelayed(getApi().getFunds(req)) { it }
    }

    override fun getRetainCoupon(req: RetainCouponReq): LiveCallData<OkashResponse<RetainCouponRsp>, OkashResponse<RetainCouponRsp>> {
        return ApiService.instance.request(getApi().getRetainCoupon(req)) { it }
    }

    override fun marketingCoupon(): LiveCallData<OkashResponse<MarketingCouponRsp>, OkashResponse<MarketingCouponRsp>> {
        return ApiService.instance.request(getApi().getMarketingCoupon()) { it }
    }

    /**
     * Calls getLastOrderStatus; the request type LoopLoanItemReq is not inspected or altered here.
     */
    override fun getLatestLoopOrder(req: LoopLoanItemReq): CallLiveData<OkashResponse<LoopLoanItemRsp>, OkashResponse<LoopLoanItemRsp>> {
        return ApiService.instance.requestDelayed(getApi().getLastOrderStatus(req)) { it }
    }

    /**
     * firstOpen and reportFCMToken both take ReportFcmTokenReq but reach different endpoints,
     * sendPush and saveFcmToken. This one uses request and reportFCMToken uses
     * requestWithNoChecker, so a change to the shared request class affects both calls.
     */
    override fun firstOpen(req: ReportFcmTokenReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().sendPush(req)) { it }
    }

    override fun reportFCMToken(req: ReportFcmTokenReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.requestWithNoChecker(getApi().saveFcmToken(req)) { it }
    }

    /**
     * Five methods return MineCouponsRsp through request: this one, getMineUnAvailableCouponsList,
     * queryQuotaCoupon, getAvailableLoanCoupon and getAvailableRepayCoupon. They differ only in
     * request type and endpoint, so a change to MineCouponsRsp touches all five.
     */
    override fun getMineAvailableCouponsList(req: MineCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
        return ApiService.instance.request(getApi().queryAvailableCoupons(req)) { it }
    }

    override fun getMineUnAvailableCouponsList(req: MineCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
        return ApiService.instance.request(getApi().queryUnavailableCoupons(req)) { it }
    }

    /**
     * Picks requestWithNoChecker rather than request. The entry point is a per-method choice with
     * no shared rule, so keep it when copying or moving a method.
     */
    override fun repay(req: RepayReq): LiveCallData<OkashResponse<RepayResponse>, OkashResponse<RepayResponse>> {
        return ApiService.instance.requestWithNoChecker(getApi().repay(req)) { it }
    }

    /**
     * Calls getBankCardStatus through requestWithNoChecker. The repayment variant,
     * getBindCardStatusRepayment, takes the same BindCardStatusReq but calls the V3 endpoint
     * through request.
     */
    override fun getBindCardStatus(req: BindCardStatusReq): LiveCallData<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getBankCardStatus(req)) { it }
    }

    override fun getLiveChat(): LiveCallData<OkashResponse<LiveChatResponse>, OkashResponse<LiveChatResponse>> {
        return ApiService.instance.request(getApi().getChatLinkUrl()) { it }
    }

    /**
     * The three repayment card methods, this one, getBindCardStatusRepayment and
     * bindCardRepayment, each call a V3 endpoint through request. Their non-repayment counterparts
     * call the unversioned endpoints through requestWithNoChecker.
     */
    override fun verifyCardRepayment(req: VerifyCardRequest): LiveCallData<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>> {
        return ApiService.instance.request(getApi().submitBankCardV3(req)) { it }
    }

    /**
     * Same VerifyCardRequest as verifyCardRepayment, but it goes to submitBankCard with
     * requestWithNoChecker, so the two can return differently handled results for the same input.
     */
    override fun verifyCard(req: VerifyCardRequest): LiveCallData<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>> {
        return ApiService.instance.requestWithNoChecker(getApi().submitBankCard(req)) { it }
    }

    override fun queryTermBubbleShow(req: TermBubbleShowReq): LiveCallData<OkashResponse<DataTermBubbleShowResponse>, OkashResponse<DataTermBubbleShowResponse>> {
        return ApiService.instance.request(getApi().getBubbleShow(req)) { it }
    }

    /**
     * Returns a list of LicenseImgRsp taken from getMyImages; the list is passed through without
     * filtering or ordering here.
     */
    override fun getLicenseImg(): LiveCallData<OkashResponse<List<LicenseImgRsp>>, OkashResponse<List<LicenseImgRsp>>> {
        return ApiService.instance.requestWithNoChecker(getApi().getMyImages()) { it }
    }

    override fun getBindCardPayment(): LiveCallData<OkashResponse<BindCardPaymentRsp>, OkashResponse<BindCardPaymentRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getBankCardCost()) { it }
    }

    override fun getLoanAccountList(): LiveData<Resource<OkashResponse<List<LoanAccountRsp>>>> {
        return ApiService.instance.request(getApi().getBankAccountList()) { it }
    }

    override fun getBVNInfo(req: ApplyStatusReq): LiveData<Resource<OkashResponse<BvnInfoRsp>>> {
        return ApiService.instance.requestWithNoChecker(getApi().getBvnInfo(req)) { it }
    }

    override fun getInviteType(): LiveCallData<OkashResponse<List<InviteTypeRsp>>, OkashResponse<List<InviteTypeRsp>>> {
        return ApiService.instance.request(getApi().getInviteTypes()) { it }
    }

    /**
     * getBanners and getInviteEntry share InviteEntryReq and both use requestWithNoChecker. This
     * one calls getInviteActivity and yields an ArrayList<ItemBanner> rather than an
     * InviteEntryRsp.
     */
    override fun getBanners(req: InviteEntryReq): LiveCallData<OkashResponse<ArrayList<ItemBanner>>, OkashResponse<ArrayList<ItemBanner>>> {
        return ApiService.instance.requestWithNoChecker(getApi().getInviteActivity(req)) { it }
    }


    /**
     * Pairs with checkEstimation: this method submits through submitQuota with
     * requestWithNoChecker, and checkEstimation reads through checkQuota with request.
     */
    override fun estimationSubmit(req: EstimationSubmitReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.requestWithNoChecker(getApi().submitQuota(req)) { it }
    }

    /**
     * Name crossover: checkCaptcha here calls the endpoint saveOtp, while the endpoint named
     * checkCaptcha is reached through transOtpAuth below.
     */
    override fun checkCaptcha(checkOTPReq: CheckOtpReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().saveOtp(checkOTPReq)) { it }
    }

    override fun transOtpAuth(req: TransOtpAuthReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().checkCaptcha(req)) { it }
    }

    override fun makeQuota(req: MakeQuotaReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().makeQuota(req)) { it }
    }

    override fun getMineInviteBonus(): LiveData<Resource<OkashResponse<InviteBonusRsp>>> {
        return ApiService.instance.request(getApi().getInviteAccount()) { it }
    }

    /**
     * The response body type is Unit, so callers can only observe whether the call completed and
     * what status the OkashResponse carries. sendByChannel is typed the same way.
     */
    override fun reportDialog2Server(req: ReportCouponDialogRequest): LiveCallData<OkashResponse<Unit>, OkashResponse<Unit>> {
        return ApiService.instance.request(getApi().addPopupRecord(req)) { it }
    }

    override fun updateContactsInfo(req: OKashUpdateContactsReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.requestWithNoChecker(getApi().submitReferee(req)) { it }
    }

    /**
     * One of five methods whose result is typed ResponseWrapper instead of OkashResponse<...>:
     * this one, detectTRLive, faceCheck, detecteLive and logout. Code that reads OkashResponse
     * fields will not compile against these results.
     */
    override fun unLoginDetectLive(req: UnloggedDetectLiveReq): LiveCallData<ResponseWrapper, ResponseWrapper> {
        return ApiService.instance.request(getApi().authUnlogged(req)) { it }
    }

    /**
     * This method and the next take a ready-built OkHttp RequestBody and forward it unchanged. The
     * caller sets its content and media type; nothing here serialises or encodes it.
     */
    override fun uploadAliFace(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return ApiService.instance.request(getApi().saveUserAuth(req)) { it }
    }

    /**
     * Same body handling as the method above, but the target endpoint is saveUnloggedAuth instead
     * of saveUserAuth.
     */
    override fun uploadUnLoginAliFace(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>> {
        return ApiService.instance.request(getApi().saveUnloggedAuth(req)) { it }
    }

    /**
     * Takes the same UnloggedDetectLiveReq as unLoginDetectLive but calls authUserSession instead
     * of authUnlogged; both use request.
     */
    override fun detectTRLive(req: UnloggedDetectLiveReq): LiveCallData<ResponseWrapper, ResponseWrapper> {
        return ApiService.instance.request(getApi().authUserSession(req)) { it }
    }

    override fun captcha(captchaReq: CaptchaReq): LiveCallData<OkashResponse<CaptchaResponse>, OkashResponse<CaptchaResponse>> {
        return ApiService.instance.request(getApi().getCaptcha(captchaReq)) { it }
    }

    /**
     * firstLoanApply and apply share ApplyReq and ApplyRsp. This one calls confirmLoan through
     * request, while apply calls applyLoanV3 through requestWithNoChecker.
     */
    override fun firstLoanApply(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> {
        return ApiService.instance.request(getApi().confirmLoan(req)) { it }
    }

    override fun getBvnOtp(req: BvnOtpRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().sendBvnRecoverOtp(req)) { it }
    }

    /**
     * Calls addBankCard through requestWithNoChecker. bindCardRepayment returns the same
     * BindCardRsp but takes BindCardRepaymentReq and calls addBankCardV3 through request.
     */
    override fun bindCard(req: BindCardReq): LiveCallData<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().addBankCard(req)) { it }
    }

    /**
     * Calls queryPopupCoupon. Its counterpart receiveCoupon sends the coupon through
     * sendPopupCoupon.
     */
    override fun queryCoupon(req: QueryCouponRequest): LiveCallData<OkashResponse<QueryCouponResponse>, OkashResponse<QueryCouponResponse>> {
        return ApiService.instance.request(getApi().queryPopupCoupon(req)) { it }
    }

    override fun getCardType(req: CardTypeRequest): LiveCallData<OkashResponse<CardTypeResponse>, OkashResponse<CardTypeResponse>> {
        return ApiService.instance.requestWithNoChecker(getApi().verifyBankCard(req)) { it }
    }

    override fun addBankAccount(req: AddBankAccountRequest): LiveCallData<OkashResponse<AddBankAccountResponse>, OkashResponse<AddBankAccountResponse>> {
        return ApiService.instance.request(getApi().addBankAccount(req)) { it }
    }

    override fun reportFirebaseID(req: FirebaseIdReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().saveFireBaseId(req)) { it }
    }

    override fun getBindCardStatusRepayment(req: BindCardStatusReq): LiveCallData<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>> {
        return ApiService.instance.request(getApi().getBankCardV3Status(req)) { it }
    }

    override fun getPageStatus(req: PageStatusRequest): LiveCallData<OkashResponse<PageStatusRsp>, OkashResponse<PageStatusRsp>> {
        return ApiService.instance.request(getApi().getOrderStatusPage(req)) { it }
    }

    override fun getInviteIncomeAndUserCount(): LiveCallData<OkashResponse<InviteIncomeRsp>, OkashResponse<InviteIncomeRsp>> {
        return ApiService.instance.request(getApi().getInviteIncomeAndUserCount()) { it }
    }

    override fun getInviteEntry(req: InviteEntryReq): LiveCallData<OkashResponse<InviteEntryRsp>, OkashResponse<InviteEntryRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getInviteEntry(req)) { it }
    }

    /**
     * Both product methods take LoanProductReq. This one calls getLoanProductsV2 and returns
     * ProductDataSetRsp through request; getLoanProducts calls getLoanProductsV4 and returns
     * LoanProductResponse through requestWithNoChecker.
     */
    override fun getLoanProductDataSet(req: LoanProductReq): LiveCallData<OkashResponse<ProductDataSetRsp>, OkashResponse<ProductDataSetRsp>> {
        return ApiService.instance.request(getApi().getLoanProductsV2(req)) { it }
    }

    override fun getLoanProducts(req: LoanProductReq): LiveCallData<OkashResponse<LoanProductResponse>, OkashResponse<LoanProductResponse>> {
        return ApiService.instance.requestWithNoChecker(getApi().getLoanProductsV4(req)) { it }
    }

    override fun bindCardRepayment(req: BindCardRepaymentReq): LiveCallData<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
        return ApiService.instance.request(getApi().addBankCardV3(req)) { it }
    }

    override fun reportAppsFlyerId(req: AppsFlyerRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().saveAppsFlyerId(req)) { it }
    }

    /**
     * The result list is typed MutableList, so a caller can change it in place; this class keeps
     * no reference to it after returning.
     */
    override fun getRepaymentChannel(): LiveCallData<OkashResponse<MutableList<RepaymentChannelItem>>, OkashResponse<MutableList<RepaymentChannelItem>>> {
        return ApiService.instance.request(getApi().getRepaymentWayList()) { it }
    }

    override fun getTemplates(req: TemplateReq): LiveData<Resource<OkashResponse<List<TemplateRsp>>>> {
        return ApiService.instance.request(getApi().getTempletName(req)) { it }
    }

    /**
     * The payload is a bare Boolean inside OkashResponse, so callers decide what true and false
     * mean from the endpoint checkCompareLimit.
     */
    override fun checkCompareLimit(checkCompareLimitReq: CheckCompareLimitReq2): LiveCallData<OkashResponse<Boolean>, OkashResponse<Boolean>> {
        return ApiService.instance.request(getApi().checkCompareLimit(checkCompareLimitReq)) { it }
    }

    override fun graphicQuery(): LiveCallData<OkashResponse<MutableList<EducationZoneItemEntity>>, OkashResponse<MutableList<EducationZoneItemEntity>>> {
        return ApiService.instance.request(getApi().queryGraphicList()) { it }
    }

    override fun apply(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().applyLoanV3(req)) { it }
    }

    override fun sendByChannel(req: SendByChannelReq): LiveCallData<OkashResponse<Unit>, OkashResponse<Unit>> {
        return ApiService.instance.request(getApi().sendOtpByChannel(req)) { it }
    }

    /**
     * Calls submitBvnBack. getBvnOtp sends the code through sendBvnRecoverOtp with request, and
     * this method submits it.
     */
    override fun verifyBvnOtp(req: SubmitApplicationReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().submitBvnBack(req)) { it }
    }

    override fun getMerchantList(req: MerchantListReq): LiveCallData<OkashResponse<MerchantListResponse>, OkashResponse<MerchantListResponse>> {
        return ApiService.instance.request(getApi().getRepaymentMerchantList(req)) { it }
    }

    override fun getAmountAndCoupons(req: AmountAndCouponsReq): LiveCallData<OkashResponse<AmountAndCouponsRsp>, OkashResponse<AmountAndCouponsRsp>> {
        return ApiService.instance.request(getApi().getAvailableCouponCount(req)) { it }
    }

    /**
     * Calls checkTradeRisk, and the response is typed RepaymentPlanRsp rather than a risk-specific
     * type.
     */
    override fun transInfoRisk(req: TransInfoRiskReq): LiveCallData<OkashResponse<RepaymentPlanRsp>, OkashResponse<RepaymentPlanRsp>> {
        return ApiService.instance.request(getApi().checkTradeRisk(req)) { it }
    }

    override fun checkUsageCoupon(req: CheckCouponsRequest): LiveCallData<OkashResponse<CheckCouponsResponse>, OkashResponse<CheckCouponsResponse>> {
        return ApiService.instance.request(getApi().checkCouponUsage(req)) { it }
    }

    override fun repaymentList(): LiveCallData<OkashResponse<MutableList<RepaymentOrder>>, OkashResponse<MutableList<RepaymentOrder>>> {
        return ApiService.instance.request(getApi().getRepaymentList()) { it }
    }

    override fun getBankList(): LiveCallData<OkashResponse<BankListRsp>, OkashResponse<BankListRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getBankList()) { it }
    }

    override fun getCouponDialogs(req: CouponDialogReq): LiveCallData<OkashResponse<CouponDialogRsp>, OkashResponse<CouponDialogRsp>> {
        return ApiService.instance.request(getApi().queryPopUp(req)) { it }
    }

    override fun otpSwitch(req: OtpSwitchRequest): CallLiveData<OkashResponse<OTPSwitchRsp>, OkashResponse<OTPSwitchRsp>> {
        return ApiService.instance.requestDelayed(getApi().getOtpSwitch(req)) { it }
    }

    /**
     * Calls getSelectedLendingChannel and returns a single OKashLendingChannelItem rather than a
     * list.
     */
    override fun getSelectedLendingChannel(req: OKashLendingChannelReq): LiveCallData<OkashResponse<OKashLendingChannelItem>, OkashResponse<OKashLendingChannelItem>> {
        return ApiService.instance.request(getApi().getSelectedLendingChannel(req)) { it }
    }

    override fun faceCheck(req: FaceCheckReq): LiveCallData<ResponseWrapper, ResponseWrapper> {
        return ApiService.instance.request(getApi().checkFace(req)) { it }
    }

    override fun queryOPayCards(req: OPayCardsReq): LiveCallData<OkashResponse<OPayCardsRsp>, OkashResponse<OPayCardsRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().queryOpayBankCard(req)) { it }
    }

    override fun getOTPChannel(): LiveCallData<OkashResponse<GetOtpRsp>, OkashResponse<GetOtpRsp>> {
        return ApiService.instance.request(getApi().getOtpChannel()) { it }
    }

    /**
     * The three retain-popup methods call different endpoints: popupClick calls clickRetainPopUp,
     * getRetainPopup calls getRetainPopUp and popupQuery calls queryRetainPopUp. All three use
     * request.
     */
    override fun popupClick(req: PopupClickReq): LiveCallData<OkashResponse<PopupClickRsp>, OkashResponse<PopupClickRsp>> {
        return ApiService.instance.request(getApi().clickRetainPopUp(req)) { it }
    }

    override fun getSwitchesBeforeLogin(req: SwitchesBeforeLoginReq): LiveCallData<OkashResponse<SwitchesBeforeLoginRsp>, OkashResponse<SwitchesBeforeLoginRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getSwitchesBeforeLogin(req)) { it }
    }

    override fun trial(req: TrialReq): LiveCallData<OkashResponse<LoanTrialRsp>, OkashResponse<LoanTrialRsp>> {
        return ApiService.instance.request(getApi().getTrialCalculation(req)) { it }
    }

    override fun igreeDetail(req: RiskDetailRequest): LiveCallData<OkashResponse<IgreeDetailRsp>, OkashResponse<IgreeDetailRsp>> {
        return ApiService.instance.request(getApi().getIgreeDetail(req)) { it }
    }

    override fun getContactUsInfo(): LiveCallData<OkashResponse<MutableList<OKashContactUsRsp>>, OkashResponse<MutableList<OKashContactUsRsp>>> {
        // Builds a new ContactUsReq with its no-argument constructor on each call, so callers
        // cannot pass any fields. Any value the endpoint needs has to come from ContactUsReq's
        // defaults.
        return ApiService.instance.requestWithNoChecker(getApi().getContactInformation(ContactUsReq())) { it }
    }

    /**
     * Name crossover: getMarketGreetingWords calls getMarketingNotice, while getMarketNotice below
     * calls getMarketingCarousel.
     */
    override fun getMarketGreetingWords(): LiveCallData<OkashResponse<MarketGreetingRsp>, OkashResponse<MarketGreetingRsp>> {
        return ApiService.instance.request(getApi().getMarketingNotice()) { it }
    }

    override fun getInviteConfig(): LiveCallData<OkashResponse<InviteConfigRsp>, OkashResponse<InviteConfigRsp>> {
        return ApiService.instance.request(getApi().getInviteConfig()) { it }
    }

    /**
     * Returns the carousel as MutableList<String>; an empty list reaches the caller unchanged.
     */
    override fun getMarketNotice(): LiveCallData<OkashResponse<MutableList<String>>, OkashResponse<MutableList<String>>> {
        return ApiService.instance.request(getApi().getMarketingCarousel()) { it }
    }

    /**
     * Calls queryPromoteCoupon, one of the five methods that share MineCouponsRsp.
     */
    override fun queryQuotaCoupon(req: QueryQuotaCouponReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
        return ApiService.instance.request(getApi().queryPromoteCoupon(req)) { it }
    }

    // The request is sent as JSON, gzipped and then encoded into the body
    override fun uploadInfo(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> {
        // Reads inside out: convertToStringWithoutEncoding turns req into a string, compress packs
        // it, encode turns the packed bytes into text, and EncodedRequestBody carries that text.
        // The order matters because the receiver must undo the steps in reverse. Encoding before
        // compressing would produce a different payload. uploadMobileInfo and
        // uploadMobileInfoReassess use the same chain, so a change to MobileInfoReq alters all
        // three payloads.
        return ApiService.instance.request(getApi().uploadInfo(EncodedRequestBody(Base64Utils.encode(GzipUtils.compress(JsonUtils.convertToStringWithoutEncoding(req)))))) { it }
    }

    override fun withdrawalApply(req: WithdrawalApplyReq): LiveCallData<OkashResponse<ResponseWrapper>, OkashResponse<ResponseWrapper>> {
        // The result nests ResponseWrapper inside OkashResponse, unlike the five methods typed
        // with a bare ResponseWrapper.
        return ApiService.instance.request(getApi().submitInviteWithdraw(req)) { it }
    }

    override fun getRetainPopup(req: RetainPopupRequest): LiveCallData<OkashResponse<RetainPopupRsp>, OkashResponse<RetainPopupRsp>> {
        return ApiService.instance.request(getApi().getRetainPopUp(req)) { it }
    }

    override fun monoAuth(req: MonoAuthRequest): LiveCallData<OkashResponse<MonoAuthRsp>, OkashResponse<MonoAuthRsp>> {
        return ApiService.instance.request(getApi().authMono(req)) { it }
    }

    override fun upgradeMonoLoanQuota(req: UpQuotaReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.request(getApi().upgradeMonoLoanQuota(req)) { it }
    }

    /**
     * Calls getHomePopWindows; marketingActivity calls getActivityPop and marketingPagePop calls
     * getMarketingPageBubble, each through request.
     */
    override fun marketingPop(): LiveCallData<OkashResponse<MarketingPopResponse>, OkashResponse<MarketingPopResponse>> {
        return ApiService.instance.request(getApi().getHomePopWindows()) { it }
    }

    // The request is sent as JSON, gzipped and then encoded into the body
    override fun uploadMobileInfo(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> {
        // Same payload chain as uploadInfo, but it targets uploadAuthV3 through
        // requestWithNoChecker. The three encoded uploads differ only in endpoint and entry point,
        // so change their chains together.
        return ApiService.instance.requestWithNoChecker(getApi().uploadAuthV3(EncodedRequestBody(Base64Utils.encode(GzipUtils.compress(JsonUtils.convertToStringWithoutEncoding(req)))))) { it }
    }

    override fun verifyBVNInfo(req: VerifyBvnInfoRequest): LiveData<Resource<OkashResponse<VerifyBVNInfoRsp>>> {
        return ApiService.instance.request(getApi().verifyBvnInfo(req)) { it }
    }

    /**
     * Calls getRepayPlanList; getRepayStatus below reads status through getRepaymentStatus with
     * requestWithNoChecker.
     */
    override fun repaymentDetail(req: RepaymentDetailReq): LiveCallData<OkashResponse<RepaymentDetailRsp>, OkashResponse<RepaymentDetailRsp>> {
        return ApiService.instance.request(getApi().getRepayPlanList(req)) { it }
    }

    override fun getBankAccount(): LiveCallData<OkashResponse<BankAccountResponse>, OkashResponse<BankAccountResponse>> {
        return ApiService.instance.requestWithNoChecker(getApi().getBankAccount()) { it }
    }

    override fun detecteLive(req: DetectLiveRequest): LiveCallData<ResponseWrapper, ResponseWrapper> {
        return ApiService.instance.request(getApi().authUserProfile(req)) { it }
    }

    override fun getLoanPurpose(req: CommonDictRequest): LiveCallData<OkashResponse<CommonDictRsp>, OkashResponse<CommonDictRsp>> {
        return ApiService.instance.request(getApi().getCommonDict(req)) { it }
    }

    // The request is sent as JSON, gzipped and then encoded into the body
    override fun uploadMobileInfoReassess(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>> {
        // Same payload chain again, sent to uploadAuthV4 through requestWithNoChecker.
        return ApiService.instance.requestWithNoChecker(getApi().uploadAuthV4(EncodedRequestBody(Base64Utils.encode(GzipUtils.compress(JsonUtils.convertToStringWithoutEncoding(req)))))) { it }
    }

    override fun uploadImage(req: UploadImgReq): LiveCallData<OkashResponse<UploadImgResponse>, OkashResponse<UploadImgResponse>> {
        // Calls applyImageLoan with the UploadImgReq as given; unlike the three encoded uploads,
        // the request is not compressed or encoded here.
        return ApiService.instance.requestWithNoChecker(getApi().applyImageLoan(req)) { it }
    }

    override fun getABTestConfig(req: ABTestConfigReq): LiveCallData<OkashResponse<Map<String, Any>>, OkashResponse<Map<String, Any>>> {
        // Calls getPostBindCardStateInfo and returns an untyped Map<String, Any>, so callers must
        // cast each value they read; a missing key only appears as a null lookup on the caller's
        // side.
        return ApiService.instance.requestWithNoChecker(getApi().getPostBindCardStateInfo(req)) { it }
    }

    override fun marketingActivity(): LiveCallData<OkashResponse<MarketingActivityResponse>, OkashResponse<MarketingActivityResponse>> {
        return ApiService.instance.request(getApi().getActivityPop()) { it }
    }

    override fun questionnairesPop(req: QuestionnairePopRequest): LiveCallData<OkashResponse<QuestionnairePopResponse>, OkashResponse<QuestionnairePopResponse>> {
        return ApiService.instance.request(getApi().getQuestionnairePop(req)) { it }
    }

    override fun checkUpload(req: CheckUploadRequest): CallLiveData<OkashResponse<CheckUploadRsp>, OkashResponse<CheckUploadRsp>> {
        // Calls checkInfoUpload through requestDelayed, so its result is typed CallLiveData.
        return ApiService.instance.requestDelayed(getApi().checkInfoUpload(req)) { it }
    }

    override fun getSystemNotice(req: ConfigRequest): LiveCallData<OkashResponse<Map<String, Any?>>, OkashResponse<Map<String, Any?>>> {
        // The map's value type here is Any?, unlike getABTestConfig's Any, so entries can hold
        // null values, and callers must tell a null value apart from an absent key.
        return ApiService.instance.request(getApi().getSystemNotice(req)) { it }
    }

    override fun getMonoBanner(req: MonoBannerReq): LiveCallData<OkashResponse<MonoBannerRsp>, OkashResponse<MonoBannerRsp>> {
        return ApiService.instance.request(getApi().getMonoBanner(req)) { it }
    }

    override fun getRepayStatus(req: RepayStatusReq): LiveCallData<OkashResponse<RepayStatusRsp>, OkashResponse<RepayStatusRsp>> {
        return ApiService.instance.requestWithNoChecker(getApi().getRepaymentStatus(req)) { it }
    }

    override fun getMessageList(req: OKashMessageReq): LiveCallData<OkashResponse<MessageListRsp>, OkashResponse<MessageListRsp>> {
        // Calls getMessageList through requestWithNoChecker; paging fields, if any, travel inside
        // OKashMessageReq as given.
        return ApiService.instance.requestWithNoChecker(getApi().getMessageList(req)) { it }
    }

    override fun getAvailableLoanCoupon(req: LoadCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
        // getAvailableLoanCoupon and getAvailableRepayCoupon take different request types but
        // share MineCouponsRsp; they call queryCoupons and queryRepayAvailableCoupons
        // respectively.
        return ApiService.instance.request(getApi().queryCoupons(req)) { it }
    }

    override fun getAvailableRepayCoupon(req: RepayCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>> {
        return ApiService.instance.request(getApi().queryRepayAvailableCoupons(req)) { it }
    }

    override fun updateInfo1Detail(req: UpdateInfoRequest): LiveCallData<OkashResponse<UpdateInfo1DetailRsp>, OkashResponse<UpdateInfo1DetailRsp>> {
        // updateInfo1Detail calls the endpoint saveProfile and returns UpdateInfo1DetailRsp.
        return ApiService.instance.request(getApi().saveProfile(req)) { it }
    }

    override fun getHomeBanner(): CallLiveData<OkashResponse<List<FunItem>>, OkashResponse<List<FunItem>>> {
        // Calls getLoanBanners through requestDelayed and returns a List<FunItem>, the same item
        // type that getFunList carries inside FunItemRsp.
        return ApiService.instance.requestDelayed(getApi().getLoanBanners()) { it }
    }

    override fun getMonoAuthInfo(req: MonoAuthInfoRequest): LiveCallData<OkashResponse<AuthInfo>, OkashResponse<AuthInfo>> {
        return ApiService.instance.request(getApi().getAuthInfo(req)) { it }
    }

    override fun getWithdrawalList(req: WithdrawListReq): LiveCallData<OkashResponse<WithdrawalListRsp>, OkashResponse<WithdrawalListRsp>> {
        // Calls getWithdrawList; withdrawalApply submits through submitInviteWithdraw.
        return ApiService.instance.request(getApi().getWithdrawList(req)) { it }
    }

    override fun loanHistory(req: LoanHistoryReq): LiveCallData<OkashResponse<LoanHistoryRsp>, OkashResponse<LoanHistoryRsp>> {
        return ApiService.instance.request(getApi().getLoanHistory(req)) { it }
    }

    override fun logout(req: LogoutReq): LiveCallData<ResponseWrapper, ResponseWrapper> {
        // One of the five methods typed with a bare ResponseWrapper.
        return ApiService.instance.request(getApi().logout(req)) { it }
    }

    override fun getCardList(req: CardListReq): LiveCallData<OkashResponse<CardListRsp>, OkashResponse<CardListRsp>> {
        // Calls getBankCardList through requestWithNoChecker and returns CardListRsp.
        return ApiService.instance.requestWithNoChecker(getApi().getBankCardList(req)) { it }
    }

    override fun bindOPayCards(req: BindOPayCardsReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        return ApiService.instance.requestWithNoChecker(getApi().bindOpayCard(req)) { it }
    }

    override fun marketingPagePop(): LiveCallData<OkashResponse<MarketingPagePopRsp>, OkashResponse<MarketingPagePopRsp>> {
        return ApiService.instance.request(getApi().getMarketingPageBubble()) { it }
    }

    override fun checkEstimation(req: CheckEstimationReq): LiveCallData<OkashResponse<CheckEstimationRsp>, OkashResponse<CheckEstimationRsp>> {
        // Calls checkQuota, the read side of the pair with estimationSubmit.
        return ApiService.instance.request(getApi().checkQuota(req)) { it }
    }

    override fun popupQuery(req: PopupQueryReq): LiveCallData<OkashResponse<PopupQueryRsp>, OkashResponse<PopupQueryRsp>> {
        return ApiService.instance.request(getApi().queryRetainPopUp(req)) { it }
    }

    override fun receiveCoupon(req: ReceiveCouponRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>> {
        // Calls sendPopupCoupon with an Any payload, so callers can rely only on the response
        // status, not on a typed body.
        return ApiService.instance.request(getApi().sendPopupCoupon(req)) { it }
    }

}

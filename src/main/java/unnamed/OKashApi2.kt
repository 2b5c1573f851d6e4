/*
 * Declares the Retrofit endpoints a client uses to reach the lending backend: repayment, loan
 * application and quotas, bank cards, coupons and pop-ups, invites, OTP, identity checks and data
 * uploads. Retrofit turns each method into a Call that sends nothing until execute or enqueue
 * runs, and each Call runs once, so a retry needs clone. Request beans go out as the body through
 * the configured converter, and most replies are read into ApiResponse with the listed type
 * parameter. Every method except getBankList uses POST, including the ones with no parameters.
 */
package unnamed

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming

import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.ApplyIDRsp
import team.okash.bean.ApplyReq
import team.okash.bean.BindCardRsp
import team.okash.bean.CaptchaReq
import team.okash.bean.CardListRsp
import team.okash.bean.CheckLoanOfferRsp
import team.okash.bean.EducationZoneItemEntity
import team.okash.bean.FirstLoopRsp
import team.okash.bean.FunItem
import team.okash.bean.FunItemRsp
import team.okash.bean.InviteBonusRsp
import team.okash.bean.InviteEntryRsp
import team.okash.bean.ItemBanner
import team.okash.bean.LatestRepaymentRsp
import team.okash.bean.LoanQuotaRsp
import team.okash.bean.LoopLoanItemReq
import team.okash.bean.LoopLoanItemRsp
import team.okash.bean.MainPageRsp
import team.okash.bean.OKashContactUsRsp
import team.okash.bean.OKashInitRsp
import team.okash.bean.OKashLendingChannelItem
import team.okash.bean.OKashLendingChannelReq
import team.okash.bean.OKashLendingChannelRsp
import team.okash.bean.OTPSwitchRsp
import team.okash.bean.RepayCodeReq
import team.okash.bean.RepayCodeRsp
import team.okash.bean.RepayReq
import team.okash.bean.RepayStatusRsp
import team.okash.bean.RepaymentDetailRsp
import team.okash.bean.RepaymentOrder
import team.okash.module.account.OKashAccountProfile
import team.okash.module.coupons.bean.req.LoadCouponsReq
import team.okash.module.coupons.bean.req.RepayCouponsReq
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.module.main.bean.LoanServiceRsp
import team.opay.easemoni.api.bean.RetainCouponRsp

/**
 * Holds no state; Retrofit.create builds the implementation, and the base URL and converters given
 * to that Retrofit instance decide each full URL and how beans are encoded and decoded.
 */
interface OKashApi2 {
    @POST("/pay/api/v1/repayment/list")
    fun getRepaymentList(): Call<ApiResponse<MutableList<RepaymentOrder>>>
    /**
     * No leading slash, so this path is appended to the base URL's path instead: with a base
     * ending in /gw/, the request goes to /gw/api/v1/invite/getInviteIncomeAndUserCount. The two
     * path forms reach the same URL only when the base URL has no path.
     */
    @POST("api/v1/invite/getInviteIncomeAndUserCount")
    fun getInviteIncomeAndUserCount(): Call<ApiResponse<InviteIncomeRsp>>
    /**
     * Data is typed Any, so the caller gets whatever structure the converter builds and must check
     * or cast it at runtime.
     */
    @POST("/api/v1/my/referee/detail")
    fun getRefereeDetail(@Body req: RefereeDetailReq): Call<ApiResponse<Any>>
    @POST("/pay/api/v1/order/status/page")
    fun getOrderStatusPage(@Body req: PageStatusRequest): Call<ApiResponse<PageStatusRsp>>
    /**
     * Submits EstimationSubmitReq; checkQuota sends CheckEstimationReq to the sibling quota path
     * and gets a typed CheckEstimationRsp back.
     */
    @POST("/api/v1/quota/submit")
    fun submitQuota(@Body req: EstimationSubmitReq): Call<ApiResponse<Any>>
    /**
     * Same request and response types as queryAvailableCoupons; only the path separates
     * unavailable from available coupons.
     */
    @POST("/my/api/v1/coupon/unavailable/query")
    fun queryUnavailableCoupons(@Body req: MineCouponsReq): Call<ApiResponse<MineCouponsRsp>>
    /**
     * Version 3 of submitBankCard with identical VerifyCardRequest and VerifyCardResponse types,
     * so switching versions changes only the URL.
     */
    @POST("/api/bank/card/v3/submit")
    fun submitBankCardV3(@Body req: VerifyCardRequest): Call<ApiResponse<VerifyCardResponse>>
    @POST("/api/v4/loan/products")
    fun getLoanProductsV4(@Body req: LoanProductReq): Call<ApiResponse<LoanProductResponse>>
    /**
     * Shares InterimRsp with submitRiskOverdueInterim; the two differ in path and request bean.
     */
    @POST("/api/v2/loan/cleared-interim")
    fun submitClearedInterim(@Body req: ClearedInterimReq): Call<ApiResponse<InterimRsp>>
    /**
     * Version 3 of getBankCardStatus with the same BindCardStatusReq and BindCardStatusRsp, but
     * this path keeps its leading slash while the v1 path is relative to the base URL.
     */
    @POST("/api/bank/card/v3/status")
    fun getBankCardV3Status(@Body req: BindCardStatusReq): Call<ApiResponse<BindCardStatusRsp>>
    @POST("/api/v1/config/getCouponTipBeforeLogin")
    fun getCouponTipBeforeLogin(@Body req: CouponTipBeforeLoginReq): Call<ApiResponse<CouponTipBeforeLoginRsp>>
    @POST("/api/v1/loan/apply/airtime")
    fun applyAirtimeLoan(@Body req: TopUpRequest): Call<ApiResponse<Any>>
    /**
     * Relative path, so it is joined to the base URL's path like the other paths written without a
     * leading slash.
     */
    @POST("api/v1/OTP/saveOtp")
    fun saveOtp(@Body req: CheckOtpReq): Call<ApiResponse<Any>>
    @POST("/api/v1/igree/detail")
    fun getIgreeDetail(@Body req: RiskDetailRequest): Call<ApiResponse<IgreeDetailRsp>>
    /**
     * Takes an EncodedRequestBody, the same body type used by uploadInfo, uploadAuthV3 and
     * uploadAuthV4.
     */
    @POST("/api/v2/data/penetrate")
    fun reportPenetrate(@Body req: EncodedRequestBody): Call<ApiResponse<Any>>
    /**
     * Repayment under /pay with a typed RepayResponse; repayWithWallet posts a different bean to
     * /api/v1/repayment/walletrepay and leaves its data untyped.
     */
    @POST("/pay/api/v1/repayment/repay")
    fun repay(@Body req: RepayReq): Call<ApiResponse<RepayResponse>>
    @POST("/api/v1/mono/getAuthInfo")
    fun getAuthInfo(@Body req: MonoAuthInfoRequest): Call<ApiResponse<AuthInfo>>
    @POST("/api/v1/my/contact/information")
    fun getContactInformation(@Body req: ContactUsReq): Call<ApiResponse<MutableList<OKashContactUsRsp>>>
    /**
     * The reply is read straight into ResponseWrapper rather than ApiResponse, as for logout,
     * authUnlogged, authUserSession and authUserProfile.
     */
    @POST("/api/v1/loan/faceCheck")
    fun checkFace(@Body req: FaceCheckReq): Call<ResponseWrapper>
    @POST("/auth/api/v1/main/page")
    fun getMainPage(): Call<ApiResponse<MainPageRsp>>
    @POST("/api/v1/user/save")
    fun saveUser(@Body req: AuthRequest): Call<ApiResponse<Any>>
    @POST("/api/v1/user/logout")
    fun logout(@Body req: LogoutReq): Call<ResponseWrapper>
    @POST("/auth/api/v1/make/quota")
    fun makeQuota(@Body req: MakeQuotaReq): Call<ApiResponse<Any>>
    @POST("/api/v2/loan/risk-overdue-interim")
    fun submitRiskOverdueInterim(@Body req: RiskOverdueRequest): Call<ApiResponse<InterimRsp>>
    @POST("/api/v2/bank/card/add")
    fun addBankCard(@Body req: BindCardReq): Call<ApiResponse<BindCardRsp>>
    /**
     * getTempletName posts TemplateReq to a sibling contract path and also receives a list, while
     * downloadContract streams raw bytes from /api/v1/contract/getContract.
     */
    @POST("/api/v1/contract/getContractNames")
    fun getContractNames(@Body req: ContractReq): Call<ApiResponse<List<ContractRsp>>>
    /**
     * Revolving-loan plan list with untyped data; the ordinary plan list, getRepayPlanList, lives
     * under /pay and returns a typed RepaymentDetailRsp.
     */
    @POST("/api/v1/revolving/loan/repay/plan/list")
    fun getRevolvingRepayPlanList(@Body req: RepayPlanListReq): Call<ApiResponse<Any>>
    @POST("/pay/api/v1/repay/plan/list")
    fun getRepayPlanList(@Body req: RepaymentDetailReq): Call<ApiResponse<RepaymentDetailRsp>>
    /**
     * Takes no arguments; Retrofit still needs a body for POST and sends an empty one.
     */
    @POST("/api/v1/bank/card/cost")
    fun getBankCardCost(): Call<ApiResponse<BindCardPaymentRsp>>
    @POST("/api/v1/my/aliface/profile")
    fun getAliFaceProfile(@Body req: AliFaceProfileReq): Call<ApiResponse<Any>>
    @POST("/api/v1/market/query/pop_up")
    fun queryPopUp(@Body req: CouponDialogReq): Call<ApiResponse<CouponDialogRsp>>
    @POST("/api/v1/loan/otpSwitch")
    fun getOtpSwitch(@Body req: OtpSwitchRequest): Call<ApiResponse<OTPSwitchRsp>>
    @POST("/api/v2/loan/loaning/copyWriting")
    fun getLoaningCopyWriting(@Body req: ProcessLoanCopyWritingReq): Call<ApiResponse<ProcessLoanCopyWritingRsp>>
    @POST("/api/v1/message/list")
    fun getMessageList(@Body req: OKashMessageReq): Call<ApiResponse<MessageListRsp>>
    @POST("/api/v1/quota/check")
    fun checkQuota(@Body req: CheckEstimationReq): Call<ApiResponse<CheckEstimationRsp>>
    @POST("/api/v1/user/loan/quota")
    fun getLoanQuota(): Call<ApiResponse<LoanQuotaRsp>>
    @POST("/pay/api/v1/repayment/status")
    fun getRepaymentStatus(@Body req: RepayStatusReq): Call<ApiResponse<RepayStatusRsp>>
    @POST("/api/v1/user/bvn/back")
    fun submitBvnBack(@Body req: SubmitApplicationReq): Call<ApiResponse<Any>>
    /**
     * Declares Unit as its data type, as addPopupRecord and sendOtpByChannel do, so callers act
     * only on the response envelope.
     */
    @POST("/api/v1/loan/point/willingness")
    fun getPointWillingness(@Body req: PointWillingnessRequest): Call<ApiResponse<Unit>>
    /**
     * Relative path, sharing its prefix with saveUnloggedAuth; authUserSession posts the same
     * UnloggedDetectLiveReq to the absolute /api/v1/user/auth.
     */
    @POST("api/v1/user/unLog/auth")
    fun authUnlogged(@Body req: UnloggedDetectLiveReq): Call<ResponseWrapper>
    @POST("/api/v1/user/captcha")
    fun getCaptcha(@Body req: CaptchaReq): Call<ApiResponse<CaptchaResponse>>
    @POST("/api/v1/burying/add")
    fun addBurying(@Body req: OKashAnalyticsReq): Call<ApiResponse<Any>>
    @POST("/pay/api/v1/repayment/way/list")
    fun getRepaymentWayList(): Call<ApiResponse<MutableList<RepaymentChannelItem>>>
    @POST("/loan/api/v2/bubbleShow")
    fun getBubbleShow(@Body req: TermBubbleShowReq): Call<ApiResponse<DataTermBubbleShowResponse>>
    @POST("/api/v1/user/channle/account/register/status")
    fun getChannelAccountRegisterStatus(): Call<ApiResponse<OpayAccountRsp>>
    @POST("/api/v1/sys/marketing/notice")
    fun getMarketingNotice(): Call<ApiResponse<MarketGreetingRsp>>
    /**
     * Posts ReportFcmTokenReq, the same bean sendPush sends to /user/api/v1/install/sendPush, so
     * both calls take one request type.
     */
    @POST("/api/v1/user/fcmtoken")
    fun saveFcmToken(@Body req: ReportFcmTokenReq): Call<ApiResponse<Any>>
    @POST("/api/v5/loan/category")
    fun getLoanCategory(): Call<ApiResponse<LoanServiceRsp>>
    /**
     * Relative path, so the district lookup moves with the base URL's path, unlike most repayment
     * routes here.
     */
    @POST("api/v1/repayment/district/continentRegion")
    fun getContinentRegion(): Call<ApiResponse<DistanceListResponse>>
    @POST("/api/v1/contract/getTempletName")
    fun getTempletName(@Body req: TemplateReq): Call<ApiResponse<List<TemplateRsp>>>
    @POST("/api/v1/starter/detail")
    fun getStarterDetail(@Body req: OKashInitReq): Call<ApiResponse<OKashInitRsp>>
    @POST("/api/v1/my/profile/getBvnInfo")
    fun getBvnInfo(@Body req: ApplyStatusReq): Call<ApiResponse<BvnInfoRsp>>
    @POST("/api/v1/bank/card/opay/query")
    fun queryOpayBankCard(@Body req: OPayCardsReq): Call<ApiResponse<OPayCardsRsp>>
    /**
     * Same path as queryDiscountText; this overload posts an empty body while that one sends
     * DiscountTextReq, and both leave the data untyped.
     */
    @POST("/auth/api/v1/show/discount/text")
    fun getDiscountText(): Call<ApiResponse<Any>>
    @POST("/api/v1/user/bvn/recover/otp")
    fun sendBvnRecoverOtp(@Body req: BvnOtpRequest): Call<ApiResponse<Any>>
    @POST("/api/v1/market/query/popup/coupon")
    fun queryPopupCoupon(@Body req: QueryCouponRequest): Call<ApiResponse<QueryCouponResponse>>
    @POST("/api/v1/loan/showRateToast")
    fun showRateToast(@Body req: RateToastReq): Call<ApiResponse<Any>>
    /**
     * Relative path; see getBankCardV3Status for the v3 route with the same types.
     */
    @POST("api/v1/bank/card/status")
    fun getBankCardStatus(@Body req: BindCardStatusReq): Call<ApiResponse<BindCardStatusRsp>>
    /**
     * One of four routes under /market/api/v1/retain, each with its own request and response pair.
     */
    @POST("/market/api/v1/retain/popUp/query")
    fun queryRetainPopUp(@Body req: PopupQueryReq): Call<ApiResponse<PopupQueryRsp>>
    /**
     * Three product routes take the same LoanProductReq: this v1 list returns ProductGroupRsp,
     * getLoanProductsV2 returns ProductDataSetRsp and getLoanProductsV4 returns
     * LoanProductResponse.
     */
    @POST("/loan/api/v1/products/list")
    fun getLoanProductsList(@Body req: LoanProductReq): Call<ApiResponse<ProductGroupRsp>>
    @POST("/api/v1/bank/card/submit")
    fun submitBankCard(@Body req: VerifyCardRequest): Call<ApiResponse<VerifyCardResponse>>
    @POST("/market/api/v1/retain/popUp/click")
    fun clickRetainPopUp(@Body req: PopupClickReq): Call<ApiResponse<PopupClickRsp>>
    @POST("/api/v1/user/appsFlyerId")
    fun saveAppsFlyerId(@Body req: AppsFlyerRequest): Call<ApiResponse<Any>>
    /**
     * Data is a string-keyed map whose values may be null, so each entry must be null-checked and
     * cast by the caller.
     */
    @POST("/api/v1/user/getSystemNotice")
    fun getSystemNotice(@Body req: ConfigRequest): Call<ApiResponse<Map<String, Any?>>>
    @POST("/api/v1/loan/apply/image")
    fun applyImageLoan(@Body req: UploadImgReq): Call<ApiResponse<UploadImgResponse>>
    @POST("/api/v1/resource/getResource")
    fun getResource(@Body req: ResourceReq): Call<ApiResponse<ResourceResponse>>
    /**
     * Relative path; data is a map whose values are non-null but typed only as Any.
     */
    @POST("api/current/user/v3/postBindCard/stateInfo")
    fun getPostBindCardStateInfo(@Body req: ABTestConfigReq): Call<ApiResponse<Map<String, Any>>>
    /**
     * Relative v2 route that takes the same InviteEntryReq as getInviteEntry but returns a list of
     * ItemBanner instead of InviteEntryRsp.
     */
    @POST("api/v2/invite/activity")
    fun getInviteActivity(@Body req: InviteEntryReq): Call<ApiResponse<ArrayList<ItemBanner>>>
    @POST("/api/v1/activity/homepage/winning")
    fun getHomepageWinning(@Body req: HomepageWinningReq): Call<ApiResponse<Any?>>
    @POST("/api/bank/card/v3/add")
    fun addBankCardV3(@Body req: BindCardRepaymentReq): Call<ApiResponse<BindCardRsp>>
    /**
     * Same absolute path as authUserProfile; which method is called decides whether
     * UnloggedDetectLiveReq or DetectLiveRequest is serialized.
     */
    @POST("/api/v1/user/auth")
    fun authUserSession(@Body req: UnloggedDetectLiveReq): Call<ResponseWrapper>
    @POST("api/v1/invite/activity")
    fun getInviteEntry(@Body req: InviteEntryReq): Call<ApiResponse<InviteEntryRsp>>
    @POST("/user/api/v1/install/sendPush")
    fun sendPush(@Body req: ReportFcmTokenReq): Call<ApiResponse<Any>>
    @POST("/api/v1/resource/pages")
    fun getResourcePages(): Call<ApiResponse<ArrayList<ItemMenu>>>
    @POST("/my/api/v1/coupon/copyWriting")
    fun getCouponCopyWriting(@Body req: CouponWritingReq): Call<ApiResponse<Any>>
    @POST("/api/v1/invite/withdraw/list")
    fun getWithdrawList(@Body req: WithdrawListReq): Call<ApiResponse<WithdrawalListRsp>>
    @POST("/api/v1/mono/auth")
    fun authMono(@Body req: MonoAuthRequest): Call<ApiResponse<MonoAuthRsp>>
    /**
     * No body; the data field is itself a ResponseWrapper, nested inside ApiResponse.
     */
    @POST("/api/v1/user/channle/account/register")
    fun registerChannelAccount(): Call<ApiResponse<ResponseWrapper>>
    @POST("/api/v1/OTP/getOTPChannel")
    fun getOtpChannel(): Call<ApiResponse<GetOtpRsp>>
    @POST("/api/v1/user/auth")
    fun authUserProfile(@Body req: DetectLiveRequest): Call<ResponseWrapper>
    @POST("/api/v1/my/address/detail")
    fun getAddressDetail(@Body req: AddressDetailReq): Call<ApiResponse<Any>>
    @POST("/api/v1/mono/loan/upQuota")
    fun upgradeMonoLoanQuota(@Body req: UpQuotaReq): Call<ApiResponse<Any>>
    @POST("/loan/api/v1/bank/account/get")
    fun getBankAccount(): Call<ApiResponse<BankAccountResponse>>
    @POST("/market/api/v1/graphic/query")
    fun queryGraphicList(): Call<ApiResponse<MutableList<EducationZoneItemEntity>>>
    @POST("/api/v1/auth/quota/upload")
    fun uploadAuthQuota(@Body req: OKashUploadQuotaReq): Call<ApiResponse<Any>>
    /**
     * Same path as applyLoanV3 but serializes an AirtimeApplyRequest; the server receives only the
     * serialized body, so the two methods differ just in which fields the bean emits.
     */
    @POST("/api/v3/loan/apply")
    fun submitLoanApplyV3(@Body req: AirtimeApplyRequest): Call<ApiResponse<ApplyRsp>>
    @POST("/api/v1/sys/marketing/carousel")
    fun getMarketingCarousel(): Call<ApiResponse<MutableList<String>>>
    @POST("/my/api/v1/entry/marketing/page/bubble")
    fun getMarketingPageBubble(): Call<ApiResponse<MarketingPagePopRsp>>
    @POST("/my/api/v1/info/check")
    fun checkAccountProfile(): Call<ApiResponse<OKashAccountProfile>>
    @POST("/my/api/v1/coupon/available/query")
    fun queryAvailableCoupons(@Body req: MineCouponsReq): Call<ApiResponse<MineCouponsRsp>>
    /**
     * The path sits outside the /api tree, and the data is a plain Boolean.
     */
    @POST("/ussd/checkCompareLimit")
    fun checkCompareLimit(@Body req: CheckCompareLimitReq2): Call<ApiResponse<Boolean>>
    @POST("/loan/api/v2/products/list")
    fun getLoanProductsV2(@Body req: LoanProductReq): Call<ApiResponse<ProductDataSetRsp>>
    @POST("/api/v1/user/bvn/number/check")
    fun checkBvnNumber(@Body req: VerifyBvnRequest): Call<ApiResponse<Any>>
    /**
     * One of five coupon queries that return MineCouponsRsp, here driven by RepayCouponsReq under
     * /pay.
     */
    @POST("/pay/api/v1/coupon/available")
    fun queryRepayAvailableCoupons(@Body req: RepayCouponsReq): Call<ApiResponse<MineCouponsRsp>>
    @POST("/api/v1/my/referee")
    fun submitReferee(@Body req: OKashUpdateContactsReq): Call<ApiResponse<Any>>
    /**
     * Takes a raw OkHttp RequestBody, which Retrofit sends unchanged without the converter, so the
     * caller sets the content type and encoding.
     */
    @POST("/api/v1/user/auth/save")
    fun saveUserAuth(@Body req: RequestBody): Call<ApiResponse<UploadResultRsp>>
    @POST("/api/v1/loan/apply/b2c/channel")
    fun getLendingChannel(@Body req: OKashLendingChannelReq): Call<ApiResponse<OKashLendingChannelRsp>>
    /**
     * Same path as getCommonDictionary and getCommonDictValues; the three differ only in the type
     * the reply is read into: CommonDictRsp, AddressResponse or Info3OptionsRsp.
     */
    @POST("/api/v1/my/common/dict")
    fun getCommonDict(@Body req: CommonDictRequest): Call<ApiResponse<CommonDictRsp>>
    @POST("/auth/api/v1/entry/loan/icon/list")
    fun getLoanIconList(@Body req: FunItemRequest): Call<ApiResponse<FunItemRsp>>
    @POST("/my/api/v1/marketing/coupon")
    fun getMarketingCoupon(): Call<ApiResponse<MarketingCouponRsp>>
    /**
     * Data is typed Any?, so even a present envelope may carry null data.
     */
    @POST("/api/data/point/big")
    fun reportPointBig(@Body req: ReportDownloadReq): Call<ApiResponse<Any?>>
    @POST("/pay/api/recently/repayment")
    fun getRecentRepayment(): Call<ApiResponse<LatestRepaymentRsp>>
    @POST("/loan/api/v1/coupon/promote/query")
    fun queryPromoteCoupon(@Body req: QueryQuotaCouponReq): Call<ApiResponse<MineCouponsRsp>>
    @POST("/api/v1/flow/tradeRisk")
    fun checkTradeRisk(@Body req: TransInfoRiskReq): Call<ApiResponse<RepaymentPlanRsp>>
    @POST("/my/api/v1/info/href")
    fun getInfoHref(): Call<ApiResponse<Any>>
    /**
     * The body is ApplyIdReq2, which serializes only applyId, and the reply is read as
     * GooglePlayReviewResponse.
     */
    @POST("/popup/praise/show")
    fun showPraisePopup(@Body req: ApplyIdReq2): Call<ApiResponse<GooglePlayReviewResponse>>
    @POST("/loan/api/v1/bank/account/list")
    fun getBankAccountList(): Call<ApiResponse<List<LoanAccountRsp>>>
    @GET("/api/v1/bank/list")
    fun getBankList(): Call<ApiResponse<BankListRsp>>
    @POST("/api/v1/my/address")
    fun saveAddress(@Body req: UpdateInfo3DetailReq): Call<ApiResponse<Any>>
    @POST("/auth/api/v3/loan/banner")
    fun getLoanBanners(): Call<ApiResponse<List<FunItem>>>
    @POST("/market/api/v1/retain/popUp")
    fun getRetainPopUp(@Body req: RetainPopupRequest): Call<ApiResponse<RetainPopupRsp>>
    /**
     * Relative path, like getInviteEntry and submitInviteWithdraw, so all three follow the base
     * URL's path.
     */
    @POST("api/v1/invite/account")
    fun getInviteAccount(): Call<ApiResponse<InviteBonusRsp>>
    @POST("/api/v1/market/add/popup/record")
    fun addPopupRecord(@Body req: ReportCouponDialogRequest): Call<ApiResponse<Unit>>
    @POST("api/v1/invite/withdraw")
    fun submitInviteWithdraw(@Body req: WithdrawalApplyReq): Call<ApiResponse<ResponseWrapper>>
    @POST("/api/v1/repayment/walletrepay")
    fun repayWithWallet(@Body req: OKashRepayByOPayReq): Call<ApiResponse<Any>>
    @POST("/pay/api/v1/coupon/available/count")
    fun getAvailableCouponCount(@Body req: AmountAndCouponsReq): Call<ApiResponse<AmountAndCouponsRsp>>
    @POST("/api/v1/user/captcha/check")
    fun checkCaptcha(@Body req: TransOtpAuthReq): Call<ApiResponse<Any>>
    @POST("/api/v1/my/common/dict")
    fun getCommonDictionary(@Body req: CommonDictRequest): Call<ApiResponse<AddressResponse>>
    @POST("/market/api/v1/retain/coupon")
    fun getRetainCoupon(@Body req: RetainCouponReq): Call<ApiResponse<RetainCouponRsp>>
    /**
     * Upload check route; uploadInfo posts an EncodedRequestBody to the same path without the
     * trailing check segment.
     */
    @POST("/auth/api/v1/info/upload/check")
    fun checkInfoUpload(@Body req: CheckUploadRequest): Call<ApiResponse<CheckUploadRsp>>
    @POST("/auth/api/v1/show/discount/text")
    fun queryDiscountText(@Body req: DiscountTextReq): Call<ApiResponse<Any>>
    /**
     * Counterpart of saveUserAuth for the unLog route: also a raw RequestBody with the same
     * UploadResultRsp, but under a relative path.
     */
    @POST("api/v1/user/unLog/auth/save")
    fun saveUnloggedAuth(@Body req: RequestBody): Call<ApiResponse<UploadResultRsp>>
    @POST("/api/v1/invite/bonus/list")
    fun getInviteBonusList(@Body req: InviteBonusListReq): Call<ApiResponse<InviteBonusListRsp>>
    @POST("/api/v1/user/fireBaseId")
    fun saveFireBaseId(@Body req: FirebaseIdReq): Call<ApiResponse<Any>>
    @POST("api/v1/repayment/merchant/list")
    fun getRepaymentMerchantList(@Body req: MerchantListReq): Call<ApiResponse<MerchantListResponse>>
    @POST("/pay/api/v1/bank/card/list")
    fun getBankCardList(@Body req: CardListReq): Call<ApiResponse<CardListRsp>>
    /**
     * Three upload routes (v3, v4 and /auth/api/v1/info/upload) take EncodedRequestBody and read
     * MobileInfoResponse.
     */
    @POST("/api/v4/auth/upload")
    fun uploadAuthV4(@Body req: EncodedRequestBody): Call<ApiResponse<MobileInfoResponse>>
    @POST("/api/v1/mono/getBanner")
    fun getMonoBanner(@Body req: MonoBannerReq): Call<ApiResponse<MonoBannerRsp>>
    @POST("/auth/api/v1/get/funds")
    fun getFunds(@Body req: CheckLoanOfferReq): Call<ApiResponse<CheckLoanOfferRsp>>
    @POST("/auth/api/v1/info/upload")
    fun uploadInfo(@Body req: EncodedRequestBody): Call<ApiResponse<MobileInfoResponse>>
    @POST("/api/v1/invite/getInviteType")
    fun getInviteTypes(): Call<ApiResponse<List<InviteTypeRsp>>>
    @POST("/api/v1/market/send/popup/coupon")
    fun sendPopupCoupon(@Body req: ReceiveCouponRequest): Call<ApiResponse<Any>>
    /**
     * Same request as getLendingChannel; this route returns one OKashLendingChannelItem, while
     * that one returns the full OKashLendingChannelRsp.
     */
    @POST("/api/v1/loan/apply/b2c/channel_selected")
    fun getSelectedLendingChannel(@Body req: OKashLendingChannelReq): Call<ApiResponse<OKashLendingChannelItem>>
    @POST("/loan/api/v1/bank/account/add")
    fun addBankAccount(@Body req: AddBankAccountRequest): Call<ApiResponse<AddBankAccountResponse>>
    /**
     * Posts ApplyReq to the path shared with submitLoanApplyV3; confirmLoan sends the same
     * ApplyReq to /loan/api/v1/confirm and gets the same ApplyRsp type.
     */
    @POST("/api/v3/loan/apply")
    fun applyLoanV3(@Body req: ApplyReq): Call<ApiResponse<ApplyRsp>>
    @POST("/api/v3/auth/upload")
    fun uploadAuthV3(@Body req: EncodedRequestBody): Call<ApiResponse<MobileInfoResponse>>
    @POST("/market/api/v1/activity/pop")
    fun getActivityPop(): Call<ApiResponse<MarketingActivityResponse>>
    @POST("/loan/api/v1/trialcal")
    fun getTrialCalculation(@Body req: TrialReq): Call<ApiResponse<LoanTrialRsp>>
    @POST("/api/v1/contract/getContract")
    @Streaming
    fun downloadContract(@Body req: ContractDownloadReq): Call<ResponseBody>
    @POST("/loan/api/v1/questionnaires/pop")
    fun getQuestionnairePop(@Body req: QuestionnairePopRequest): Call<ApiResponse<QuestionnairePopResponse>>
    @POST("/api/v1/OTP/sendByChannel")
    fun sendOtpByChannel(@Body req: SendByChannelReq): Call<ApiResponse<Unit>>
    @POST("/api/v1/my/profile/detail")
    fun getProfileDetail(@Body req: AccountDetailRequest): Call<ApiResponse<Any>>
    @POST("/api/v1/invite/getInviteConfig")
    fun getInviteConfig(): Call<ApiResponse<InviteConfigRsp>>
    @POST("/auth/api/v1/entry/home/pop/windows")
    fun getHomePopWindows(): Call<ApiResponse<MarketingPopResponse>>
    @POST("/loan/api/v3/coupon/query")
    fun queryCoupons(@Body req: LoadCouponsReq): Call<ApiResponse<MineCouponsRsp>>
    /**
     * Relative bind route; queryOpayBankCard reads cards from the absolute
     * /api/v1/bank/card/opay/query.
     */
    @POST("api/v1/bank/card/opay/bind")
    fun bindOpayCard(@Body req: BindOPayCardsReq): Call<ApiResponse<Any>>
    @POST("/api/v1/bank/card/verify")
    fun verifyBankCard(@Body req: CardTypeRequest): Call<ApiResponse<CardTypeResponse>>
    /**
     * Uses ApplyIdReq, a different request bean from the ApplyIdReq2 that showPraisePopup posts.
     */
    @POST("/api/v6/loan/apply/id")
    fun getApplyId(@Body req: ApplyIdReq): Call<ApiResponse<ApplyIDRsp>>
    /**
     * Relative path, so loan history follows the base URL's path like the other relative repayment
     * routes.
     */
    @POST("api/v1/repayment/loanHistory")
    fun getLoanHistory(@Body req: LoanHistoryReq): Call<ApiResponse<LoanHistoryRsp>>
    @POST("/api/v1/my/image")
    fun getMyImages(): Call<ApiResponse<List<LicenseImgRsp>>>
    /**
     * Relative path; the reply type PopubBindCardRsp is used only here.
     */
    @POST("api/v1/activity/postBindCard/popup")
    fun getPostBindCardPopup(@Body req: PostBindCardPopupReq): Call<ApiResponse<PopubBindCardRsp>>
    @POST("/api/v1/coupon/usage/check")
    fun checkCouponUsage(@Body req: CheckCouponsRequest): Call<ApiResponse<CheckCouponsResponse>>
    @POST("/api/v1/my/profile/verifyBvnInfo")
    fun verifyBvnInfo(@Body req: VerifyBvnInfoRequest): Call<ApiResponse<VerifyBVNInfoRsp>>
    @POST("/api/v1/entry/loan/pop/windows")
    fun getLoanPopWindows(): Call<ApiResponse<FirstLoopRsp>>
    @POST("/pay/api/v1/last/order/status")
    fun getLastOrderStatus(@Body req: LoopLoanItemReq): Call<ApiResponse<LoopLoanItemRsp>>
    @POST("/loan/api/v1/confirm")
    fun confirmLoan(@Body req: ApplyReq): Call<ApiResponse<ApplyRsp>>
    @POST("/api/v1/my/common/dict")
    fun getCommonDictValues(@Body req: CommonDictRequest): Call<ApiResponse<Info3OptionsRsp>>
    /**
     * Returns the same OKashInitRsp as getStarterDetail, so one handler type can read either
     * starter reply.
     */
    @POST("/api/v1/starter/version/check")
    fun checkStarterVersion(@Body req: VersionCheckReq): Call<ApiResponse<OKashInitRsp>>
    @POST("/api/v1/chat/getLinkUrl")
    fun getChatLinkUrl(): Call<ApiResponse<LiveChatResponse>>
    /**
     * Relative path taking RepayCodeReq and reading RepayCodeRsp.
     */
    @POST("api/v1/repayment/recommend/detail")
    fun getRepayCodeDetail(@Body req: RepayCodeReq): Call<ApiResponse<RepayCodeRsp>>
    @POST("/api/v1/my/profile")
    fun saveProfile(@Body req: UpdateInfoRequest): Call<ApiResponse<UpdateInfo1DetailRsp>>
    /**
     * This and getCouponTipBeforeLogin both sit under /api/v1/config, each with its own bean pair.
     */
    @POST("/api/v1/config/getSwitchesBeforeLogin")
    fun getSwitchesBeforeLogin(@Body req: SwitchesBeforeLoginReq): Call<ApiResponse<SwitchesBeforeLoginRsp>>
    @POST("/api/v1/loan/refusedLoan")
    fun getRefusedLoan(@Body req: DeclinedLoanActivitiesReq): Call<ApiResponse<DeclinedLoanActivitiesRsp>>
}

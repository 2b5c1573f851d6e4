/*
 * Declares the app's network requests as one interface in which every method answers with an
 * observable holder rather than a plain value. Three holder shapes appear: LiveCallData and
 * CallLiveData, each given the same response type twice, and a plain LiveData of Resource.
 * MineInviteRepository assigns a LiveCallData answer to a LiveData of Resource, so that holder can
 * be observed as one. Most payloads are wrapped in OkashResponse. The liveness, face check and
 * logout calls answer a bare ResponseWrapper instead.
 */
package unnamed

import androidx.lifecycle.LiveData
import okhttp3.RequestBody
import team.okash.bean.AmountAndCouponsReq
import team.okash.bean.ApplyReq
import team.okash.bean.OKashLendingChannelItem
import team.okash.bean.OKashLendingChannelReq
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

/**
 * The app-side web service: each method names one request of the app and answers with the
 * LiveData shape its callers observe. OKashWebServiceImpl maps each one to an OKashApi2 endpoint.
 */
interface OKashApi {

    fun getCouponTipBeforeLogin(req: CouponTipBeforeLoginReq): LiveCallData<OkashResponse<CouponTipBeforeLoginRsp>, OkashResponse<CouponTipBeforeLoginRsp>>

    /**
     * getBonusList takes a request and answers an InviteBonusListRsp, unlike getMineInviteBonus,
     * which takes none and answers an InviteBonusRsp as a LiveData of Resource.
     */
    fun getBonusList(req: InviteBonusListReq): LiveCallData<OkashResponse<InviteBonusListRsp>, OkashResponse<InviteBonusListRsp>>

    fun getContinentRegion(): LiveCallData<OkashResponse<DistanceListResponse>, OkashResponse<DistanceListResponse>>

    /**
     * getContracts is one of six methods typed as LiveData of Resource rather than a LiveCallData
     * or CallLiveData. The others are getLoanAccountList, getBVNInfo, getMineInviteBonus,
     * getTemplates and verifyBVNInfo.
     */
    fun getContracts(req: ContractReq): LiveData<Resource<OkashResponse<List<ContractRsp>>>>

    fun versionCheck(req: VersionCheckReq): LiveCallData<OkashResponse<OKashInitRsp>, OkashResponse<OKashInitRsp>>

    /**
     * CallLiveData is used only by getFreshAccountProfile, getFunList, getMainPage,
     * checkLoanOffer, getLatestLoopOrder, otpSwitch, checkUpload and getHomeBanner. Every other
     * holder method here uses LiveCallData.
     */
    fun getFreshAccountProfile(): CallLiveData<OkashResponse<OKashAccountProfile>, OkashResponse<OKashAccountProfile>>

    fun getFunList(req: FunItemRequest): CallLiveData<OkashResponse<FunItemRsp>, OkashResponse<FunItemRsp>>

    fun getMainPage(): CallLiveData<OkashResponse<MainPageRsp>, OkashResponse<MainPageRsp>>

    fun checkLoanOffer(req: CheckLoanOfferReq): CallLiveData<OkashResponse<CheckLoanOfferRsp>, OkashResponse<CheckLoanOfferRsp>>

    /**
     * getRetainCoupon answers a RetainCouponRsp, the only response type here imported from the
     * team.opay.easemoni bean package.
     */
    fun getRetainCoupon(req: RetainCouponReq): LiveCallData<OkashResponse<RetainCouponRsp>, OkashResponse<RetainCouponRsp>>

    fun marketingCoupon(): LiveCallData<OkashResponse<MarketingCouponRsp>, OkashResponse<MarketingCouponRsp>>

    fun getLatestLoopOrder(req: LoopLoanItemReq): CallLiveData<OkashResponse<LoopLoanItemRsp>, OkashResponse<LoopLoanItemRsp>>

    /**
     * firstOpen and reportFCMToken send the same ReportFcmTokenReq and both answer
     * OkashResponse<Any>, so one request object can serve either call and no typed payload comes
     * back.
     */
    fun firstOpen(req: ReportFcmTokenReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun reportFCMToken(req: ReportFcmTokenReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    /**
     * Both coupon list calls take the same MineCouponsReq page and limit. They answer
     * MineCouponsRsp, the same shape that queryQuotaCoupon, getAvailableLoanCoupon and
     * getAvailableRepayCoupon answer, so a handler written for one fits all five.
     */
    fun getMineAvailableCouponsList(req: MineCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>>

    fun getMineUnAvailableCouponsList(req: MineCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>>

    fun repay(req: RepayReq): LiveCallData<OkashResponse<RepayResponse>, OkashResponse<RepayResponse>>

    /**
     * The card calls come in pairs: verifyCard with verifyCardRepayment, getBindCardStatus with
     * getBindCardStatusRepayment, and bindCard with bindCardRepayment. Each pair shares its
     * response type, and only bindCardRepayment takes a request type of its own.
     */
    fun getBindCardStatus(req: BindCardStatusReq): LiveCallData<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>

    fun getLiveChat(): LiveCallData<OkashResponse<LiveChatResponse>, OkashResponse<LiveChatResponse>>

    fun verifyCardRepayment(req: VerifyCardRequest): LiveCallData<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>>

    fun verifyCard(req: VerifyCardRequest): LiveCallData<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>>

    fun queryTermBubbleShow(req: TermBubbleShowReq): LiveCallData<OkashResponse<DataTermBubbleShowResponse>, OkashResponse<DataTermBubbleShowResponse>>

    fun getLicenseImg(): LiveCallData<OkashResponse<List<LicenseImgRsp>>, OkashResponse<List<LicenseImgRsp>>>

    fun getBindCardPayment(): LiveCallData<OkashResponse<BindCardPaymentRsp>, OkashResponse<BindCardPaymentRsp>>

    fun getLoanAccountList(): LiveData<Resource<OkashResponse<List<LoanAccountRsp>>>>

    fun getBVNInfo(req: ApplyStatusReq): LiveData<Resource<OkashResponse<BvnInfoRsp>>>

    fun getInviteType(): LiveCallData<OkashResponse<List<InviteTypeRsp>>, OkashResponse<List<InviteTypeRsp>>>

    fun getBanners(req: InviteEntryReq): LiveCallData<OkashResponse<ArrayList<ItemBanner>>, OkashResponse<ArrayList<ItemBanner>>>

    fun estimationSubmit(req: EstimationSubmitReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun checkCaptcha(checkOTPReq: CheckOtpReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun transOtpAuth(req: TransOtpAuthReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun makeQuota(req: MakeQuotaReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun getMineInviteBonus(): LiveData<Resource<OkashResponse<InviteBonusRsp>>>

    /**
     * reportDialog2Server and sendByChannel answer OkashResponse<Unit>, so no payload type is read
     * from either.
     */
    fun reportDialog2Server(req: ReportCouponDialogRequest): LiveCallData<OkashResponse<Unit>, OkashResponse<Unit>>

    fun updateContactsInfo(req: OKashUpdateContactsReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    /**
     * unLoginDetectLive and detectTRLive take the same UnloggedDetectLiveReq. Like detecteLive,
     * faceCheck and logout, they answer a bare ResponseWrapper with no OkashResponse around it, so
     * handlers for the wrapped calls do not fit them.
     */
    fun unLoginDetectLive(req: UnloggedDetectLiveReq): LiveCallData<ResponseWrapper, ResponseWrapper>

    /**
     * Both face uploads take a ready-built okhttp RequestBody, so the caller assembles the body
     * and its media type itself.
     */
    fun uploadAliFace(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>>

    fun uploadUnLoginAliFace(req: RequestBody): LiveCallData<OkashResponse<UploadResultRsp>, OkashResponse<UploadResultRsp>>

    fun detectTRLive(req: UnloggedDetectLiveReq): LiveCallData<ResponseWrapper, ResponseWrapper>

    /**
     * captcha answers a CaptchaResponse, while checkCaptcha takes a CheckOtpReq and answers only
     * OkashResponse<Any>.
     */
    fun captcha(captchaReq: CaptchaReq): LiveCallData<OkashResponse<CaptchaResponse>, OkashResponse<CaptchaResponse>>

    /**
     * firstLoanApply and apply take the same ApplyReq and answer ApplyRsp; which one runs is left
     * to the caller.
     */
    fun firstLoanApply(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>>

    fun getBvnOtp(req: BvnOtpRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun bindCard(req: BindCardReq): LiveCallData<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>>

    fun queryCoupon(req: QueryCouponRequest): LiveCallData<OkashResponse<QueryCouponResponse>, OkashResponse<QueryCouponResponse>>

    fun getCardType(req: CardTypeRequest): LiveCallData<OkashResponse<CardTypeResponse>, OkashResponse<CardTypeResponse>>

    fun addBankAccount(req: AddBankAccountRequest): LiveCallData<OkashResponse<AddBankAccountResponse>, OkashResponse<AddBankAccountResponse>>

    fun reportFirebaseID(req: FirebaseIdReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun getBindCardStatusRepayment(req: BindCardStatusReq): LiveCallData<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>

    fun getPageStatus(req: PageStatusRequest): LiveCallData<OkashResponse<PageStatusRsp>, OkashResponse<PageStatusRsp>>

    fun getInviteIncomeAndUserCount(): LiveCallData<OkashResponse<InviteIncomeRsp>, OkashResponse<InviteIncomeRsp>>

    /**
     * getInviteEntry and getBanners share InviteEntryReq, so one request object can drive both;
     * getBanners answers an ArrayList of ItemBanner.
     */
    fun getInviteEntry(req: InviteEntryReq): LiveCallData<OkashResponse<InviteEntryRsp>, OkashResponse<InviteEntryRsp>>

    /**
     * getLoanProductDataSet and getLoanProducts share LoanProductReq but answer different types,
     * ProductDataSetRsp and LoanProductResponse.
     */
    fun getLoanProductDataSet(req: LoanProductReq): LiveCallData<OkashResponse<ProductDataSetRsp>, OkashResponse<ProductDataSetRsp>>

    fun getLoanProducts(req: LoanProductReq): LiveCallData<OkashResponse<LoanProductResponse>, OkashResponse<LoanProductResponse>>

    fun bindCardRepayment(req: BindCardRepaymentReq): LiveCallData<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>>

    fun reportAppsFlyerId(req: AppsFlyerRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    /**
     * getRepaymentChannel, graphicQuery, repaymentList, getContactUsInfo and getMarketNotice are
     * typed as MutableList, so callers may change the received list in place.
     */
    fun getRepaymentChannel(): LiveCallData<OkashResponse<MutableList<RepaymentChannelItem>>, OkashResponse<MutableList<RepaymentChannelItem>>>

    fun getTemplates(req: TemplateReq): LiveData<Resource<OkashResponse<List<TemplateRsp>>>>

    /**
     * checkCompareLimit answers a Boolean inside OkashResponse rather than a response bean.
     */
    fun checkCompareLimit(checkCompareLimitReq: CheckCompareLimitReq2): LiveCallData<OkashResponse<Boolean>, OkashResponse<Boolean>>

    fun graphicQuery(): LiveCallData<OkashResponse<MutableList<EducationZoneItemEntity>>, OkashResponse<MutableList<EducationZoneItemEntity>>>

    fun apply(req: ApplyReq): LiveCallData<OkashResponse<ApplyRsp>, OkashResponse<ApplyRsp>>

    fun sendByChannel(req: SendByChannelReq): LiveCallData<OkashResponse<Unit>, OkashResponse<Unit>>

    /**
     * verifyBvnOtp sends a SubmitApplicationReq, while getBvnOtp, which asks for the code, sends a
     * BvnOtpRequest.
     */
    fun verifyBvnOtp(req: SubmitApplicationReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun getMerchantList(req: MerchantListReq): LiveCallData<OkashResponse<MerchantListResponse>, OkashResponse<MerchantListResponse>>

    fun getAmountAndCoupons(req: AmountAndCouponsReq): LiveCallData<OkashResponse<AmountAndCouponsRsp>, OkashResponse<AmountAndCouponsRsp>>

    fun transInfoRisk(req: TransInfoRiskReq): LiveCallData<OkashResponse<RepaymentPlanRsp>, OkashResponse<RepaymentPlanRsp>>

    fun checkUsageCoupon(req: CheckCouponsRequest): LiveCallData<OkashResponse<CheckCouponsResponse>, OkashResponse<CheckCouponsResponse>>

    fun repaymentList(): LiveCallData<OkashResponse<MutableList<RepaymentOrder>>, OkashResponse<MutableList<RepaymentOrder>>>

    fun getBankList(): LiveCallData<OkashResponse<BankListRsp>, OkashResponse<BankListRsp>>

    fun getCouponDialogs(req: CouponDialogReq): LiveCallData<OkashResponse<CouponDialogRsp>, OkashResponse<CouponDialogRsp>>

    /**
     * otpSwitch answers OTPSwitchRsp through CallLiveData, while getOTPChannel answers GetOtpRsp
     * through LiveCallData, so the two OTP lookups use different holder types.
     */
    fun otpSwitch(req: OtpSwitchRequest): CallLiveData<OkashResponse<OTPSwitchRsp>, OkashResponse<OTPSwitchRsp>>

    fun getSelectedLendingChannel(req: OKashLendingChannelReq): LiveCallData<OkashResponse<OKashLendingChannelItem>, OkashResponse<OKashLendingChannelItem>>

    fun faceCheck(req: FaceCheckReq): LiveCallData<ResponseWrapper, ResponseWrapper>

    fun queryOPayCards(req: OPayCardsReq): LiveCallData<OkashResponse<OPayCardsRsp>, OkashResponse<OPayCardsRsp>>

    fun getOTPChannel(): LiveCallData<OkashResponse<GetOtpRsp>, OkashResponse<GetOtpRsp>>

    fun popupClick(req: PopupClickReq): LiveCallData<OkashResponse<PopupClickRsp>, OkashResponse<PopupClickRsp>>

    fun getSwitchesBeforeLogin(req: SwitchesBeforeLoginReq): LiveCallData<OkashResponse<SwitchesBeforeLoginRsp>, OkashResponse<SwitchesBeforeLoginRsp>>

    fun trial(req: TrialReq): LiveCallData<OkashResponse<LoanTrialRsp>, OkashResponse<LoanTrialRsp>>

    fun igreeDetail(req: RiskDetailRequest): LiveCallData<OkashResponse<IgreeDetailRsp>, OkashResponse<IgreeDetailRsp>>

    fun getContactUsInfo(): LiveCallData<OkashResponse<MutableList<OKashContactUsRsp>>, OkashResponse<MutableList<OKashContactUsRsp>>>

    fun getMarketGreetingWords(): LiveCallData<OkashResponse<MarketGreetingRsp>, OkashResponse<MarketGreetingRsp>>

    fun getInviteConfig(): LiveCallData<OkashResponse<InviteConfigRsp>, OkashResponse<InviteConfigRsp>>

    fun getMarketNotice(): LiveCallData<OkashResponse<MutableList<String>>, OkashResponse<MutableList<String>>>

    fun queryQuotaCoupon(req: QueryQuotaCouponReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>>

    /**
     * uploadInfo, uploadMobileInfo and uploadMobileInfoReassess take the same MobileInfoReq and
     * answer MobileInfoResponse, so one filled object can be sent through any of the three.
     */
    fun uploadInfo(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>>

    /**
     * withdrawalApply nests a ResponseWrapper inside OkashResponse, unlike the liveness and logout
     * calls, which answer a bare ResponseWrapper.
     */
    fun withdrawalApply(req: WithdrawalApplyReq): LiveCallData<OkashResponse<ResponseWrapper>, OkashResponse<ResponseWrapper>>

    fun getRetainPopup(req: RetainPopupRequest): LiveCallData<OkashResponse<RetainPopupRsp>, OkashResponse<RetainPopupRsp>>

    /**
     * monoAuth sends the Mono code and type. getMonoAuthInfo takes a MonoAuthInfoRequest whose
     * monoId may be null.
     */
    fun monoAuth(req: MonoAuthRequest): LiveCallData<OkashResponse<MonoAuthRsp>, OkashResponse<MonoAuthRsp>>

    fun upgradeMonoLoanQuota(req: UpQuotaReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun marketingPop(): LiveCallData<OkashResponse<MarketingPopResponse>, OkashResponse<MarketingPopResponse>>

    fun uploadMobileInfo(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>>

    fun verifyBVNInfo(req: VerifyBvnInfoRequest): LiveData<Resource<OkashResponse<VerifyBVNInfoRsp>>>

    fun repaymentDetail(req: RepaymentDetailReq): LiveCallData<OkashResponse<RepaymentDetailRsp>, OkashResponse<RepaymentDetailRsp>>

    fun getBankAccount(): LiveCallData<OkashResponse<BankAccountResponse>, OkashResponse<BankAccountResponse>>

    fun detecteLive(req: DetectLiveRequest): LiveCallData<ResponseWrapper, ResponseWrapper>

    fun getLoanPurpose(req: CommonDictRequest): LiveCallData<OkashResponse<CommonDictRsp>, OkashResponse<CommonDictRsp>>

    fun uploadMobileInfoReassess(req: MobileInfoReq): LiveCallData<OkashResponse<MobileInfoResponse>, OkashResponse<MobileInfoResponse>>

    fun uploadImage(req: UploadImgReq): LiveCallData<OkashResponse<UploadImgResponse>, OkashResponse<UploadImgResponse>>

    /**
     * getABTestConfig answers a map typed with non-null values, while getSystemNotice's map allows
     * null values, which its readers must handle.
     */
    fun getABTestConfig(req: ABTestConfigReq): LiveCallData<OkashResponse<Map<String, Any>>, OkashResponse<Map<String, Any>>>

    fun marketingActivity(): LiveCallData<OkashResponse<MarketingActivityResponse>, OkashResponse<MarketingActivityResponse>>

    fun questionnairesPop(req: QuestionnairePopRequest): LiveCallData<OkashResponse<QuestionnairePopResponse>, OkashResponse<QuestionnairePopResponse>>

    fun checkUpload(req: CheckUploadRequest): CallLiveData<OkashResponse<CheckUploadRsp>, OkashResponse<CheckUploadRsp>>

    fun getSystemNotice(req: ConfigRequest): LiveCallData<OkashResponse<Map<String, Any?>>, OkashResponse<Map<String, Any?>>>

    fun getMonoBanner(req: MonoBannerReq): LiveCallData<OkashResponse<MonoBannerRsp>, OkashResponse<MonoBannerRsp>>

    fun getRepayStatus(req: RepayStatusReq): LiveCallData<OkashResponse<RepayStatusRsp>, OkashResponse<RepayStatusRsp>>

    fun getMessageList(req: OKashMessageReq): LiveCallData<OkashResponse<MessageListRsp>, OkashResponse<MessageListRsp>>

    fun getAvailableLoanCoupon(req: LoadCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>>

    fun getAvailableRepayCoupon(req: RepayCouponsReq): LiveCallData<OkashResponse<MineCouponsRsp>, OkashResponse<MineCouponsRsp>>

    fun updateInfo1Detail(req: UpdateInfoRequest): LiveCallData<OkashResponse<UpdateInfo1DetailRsp>, OkashResponse<UpdateInfo1DetailRsp>>

    /**
     * getHomeBanner answers a List of FunItem, the same item type that getFunList returns inside
     * FunItemRsp.
     */
    fun getHomeBanner(): CallLiveData<OkashResponse<List<FunItem>>, OkashResponse<List<FunItem>>>

    fun getMonoAuthInfo(req: MonoAuthInfoRequest): LiveCallData<OkashResponse<AuthInfo>, OkashResponse<AuthInfo>>

    fun getWithdrawalList(req: WithdrawListReq): LiveCallData<OkashResponse<WithdrawalListRsp>, OkashResponse<WithdrawalListRsp>>

    fun loanHistory(req: LoanHistoryReq): LiveCallData<OkashResponse<LoanHistoryRsp>, OkashResponse<LoanHistoryRsp>>

    fun logout(req: LogoutReq): LiveCallData<ResponseWrapper, ResponseWrapper>

    /**
     * OPay cards are listed through queryOPayCards and bound through bindOPayCards, whose answer
     * carries no typed payload; getCardList answers a separate CardListRsp.
     */
    fun getCardList(req: CardListReq): LiveCallData<OkashResponse<CardListRsp>, OkashResponse<CardListRsp>>

    fun bindOPayCards(req: BindOPayCardsReq): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

    fun marketingPagePop(): LiveCallData<OkashResponse<MarketingPagePopRsp>, OkashResponse<MarketingPagePopRsp>>

    fun checkEstimation(req: CheckEstimationReq): LiveCallData<OkashResponse<CheckEstimationRsp>, OkashResponse<CheckEstimationRsp>>

    fun popupQuery(req: PopupQueryReq): LiveCallData<OkashResponse<PopupQueryRsp>, OkashResponse<PopupQueryRsp>>

    fun receiveCoupon(req: ReceiveCouponRequest): LiveCallData<OkashResponse<Any>, OkashResponse<Any>>

}

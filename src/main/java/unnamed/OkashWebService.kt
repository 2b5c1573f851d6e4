/*
 * Declares the app's remote calls as one interface, with no implementation here. Each method takes
 * at most one argument, either a request bean or an okhttp3 RequestBody, and returns its reply in
 * one of two shapes. The first shape is a LiveData of Resource that the caller observes; the
 * second is an ApiCall whose two type arguments are the same ApiResponse type. Many request and
 * response beans are shared between methods, so changing one bean changes every call that uses it.
 * A LiveData result can be read for a single value with ObserverWrapper, which removes itself
 * before passing the value on.
 */
package unnamed

import androidx.lifecycle.LiveData

import java.util.ArrayList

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
 * Only signatures are fixed here; the endpoint, HTTP method and serialization of each call belong
 * to the implementation.
 */
interface OkashWebService {

    /**
     * The list arrives inside ApiResponse, so callers unwrap the response before reading the
     * orders.
     */
    fun getRepaymentOrders(): LiveData<Resource<ApiResponse<List<RepaymentOrder>>>>

    fun getHomeConfig(): LiveData<Resource<ApiResponse<HomeConfigRsp>>>

    fun queryLoanStatus(req: LoanStatusReq): LiveData<Resource<ApiResponse<LoanStatusRsp>>>

    fun submitFeedback(req: FeedbackReq): LiveData<Resource<ApiResponse<Any>>>

    /**
     * verifyCard and confirmCardVerify take the same VerifyCardRequest and return the same
     * VerifyCardResponse, so their signatures differ only in name.
     */
    fun verifyCard(req: VerifyCardRequest): ApiCall<ApiResponse<VerifyCardResponse>, ApiResponse<VerifyCardResponse>>

    /**
     * calculateTrial and getRepayPlan both take TrialCalculateReq but return different bodies,
     * TrialCalculateRsp here and RepayPlanRsp there.
     */
    fun calculateTrial(req: TrialCalculateReq): ApiCall<ApiResponse<TrialCalculateRsp>, ApiResponse<TrialCalculateRsp>>

    /**
     * sendCardOtp and resendCardOtp share both CardOtpReq and CardOtpRsp, so a change to either
     * bean affects both calls.
     */
    fun sendCardOtp(req: CardOtpReq): ApiCall<ApiResponse<CardOtpRsp>, ApiResponse<CardOtpRsp>>

    fun uploadDeviceInfo(req: DeviceInfoReq): ApiCall<ApiResponse<DeviceInfoRsp>, ApiResponse<DeviceInfoRsp>>

    fun submitContactInfo(req: ContactInfoReq): LiveData<Resource<ApiResponse<Any>>>

    fun queryIdentity(req: IdentityReq): LiveData<Resource<ApiResponse<IdentityRsp>>>

    /**
     * RepayReq is imported from team.okash.bean, while RepayResponse is not imported and so
     * resolves from this package.
     */
    fun repay(req: RepayReq): ApiCall<ApiResponse<RepayResponse>, ApiResponse<RepayResponse>>

    fun queryMonoAuthInfo(req: MonoAuthInfoRequest): LiveData<Resource<ApiResponse<AuthInfo>>>

    /**
     * submitFaceCheck, submitLiveness, submitLoanTrial, confirmLoanTrial and submitIdCard return
     * Resource<LoanProcessingRsp> with no ApiResponse wrapper, unlike every other LiveData call
     * here; submitTask wraps the same type in ApiResponse, so callers cannot treat these results
     * alike.
     */
    fun submitFaceCheck(req: FaceCheckReq): LiveData<Resource<LoanProcessingRsp>>

    fun getMainPage(): LiveData<Resource<ApiResponse<MainPageRsp>>>

    fun submitLiveness(req: LivenessReq): LiveData<Resource<LoanProcessingRsp>>

    fun reportEvent(req: EventReportReq): LiveData<Resource<ApiResponse<Any>>>

    /**
     * bindCard and verifyBindCard both yield BindCardRsp, although their request types differ.
     */
    fun bindCard(req: BindCardReq): ApiCall<ApiResponse<BindCardRsp>, ApiResponse<BindCardRsp>>

    fun getBankList(req: BankListReq): LiveData<Resource<ApiResponse<List<BankItem>>>>

    fun getRepaymentDetail(req: RepaymentDetailReq): LiveData<Resource<ApiResponse<RepaymentDetailRsp>>>

    fun getUserStatus(): ApiCall<ApiResponse<UserStatusRsp>, ApiResponse<UserStatusRsp>>

    fun queryWorkInfo(req: WorkInfoReq): LiveData<Resource<ApiResponse<WorkInfoRsp>>>

    fun getOtpSwitch(req: OTPSwitchReq): LiveData<Resource<ApiResponse<OTPSwitchRsp>>>

    fun verifyOtp(req: OtpVerifyReq): ApiCall<ApiResponse<OtpVerifyRsp>, ApiResponse<OtpVerifyRsp>>

    fun checkEstimation(req: CheckEstimationReq): LiveData<Resource<ApiResponse<CheckEstimationRsp>>>

    fun getRepayStatus(req: RepayStatusReq): ApiCall<ApiResponse<RepayStatusRsp>, ApiResponse<RepayStatusRsp>>

    fun signContract(req: ContractSignReq): LiveData<Resource<ApiResponse<Any>>>

    /**
     * This method shares LoanTrialSubmitReq and LoanProcessingRsp with confirmLoanTrial.
     */
    fun submitLoanTrial(req: LoanTrialSubmitReq): LiveData<Resource<LoanProcessingRsp>>

    fun sendCaptcha(req: CaptchaReq): LiveData<Resource<ApiResponse<CaptchaResponse>>>

    fun getRepayChannels(): LiveData<Resource<ApiResponse<List<RepayChannel>>>>

    fun submitPersonalInfo(req: PersonalInfoReq): ApiCall<ApiResponse<PersonalInfoRsp>, ApiResponse<PersonalInfoRsp>>

    fun getLoanConfig(): LiveData<Resource<ApiResponse<LoanConfigRsp>>>

    /**
     * applyExtension and confirmExtension take the same ExtensionReq but return different shapes:
     * an ApiCall here and a LiveData for confirmExtension.
     */
    fun applyExtension(req: ExtensionReq): ApiCall<ApiResponse<Any>, ApiResponse<Any>>

    fun getProfileStatus(): LiveData<Resource<ApiResponse<ProfileStatusRsp>>>

    fun getProducts(req: ProductListReq): LiveData<Resource<ApiResponse<List<ProductItem>>>>

    fun queryBankAccount(req: BankAccountReq): LiveData<Resource<ApiResponse<BankAccountRsp>>>

    fun queryWallet(req: WalletReq): LiveData<Resource<ApiResponse<WalletRsp>>>

    fun verifyCaptcha(req: CaptchaVerifyReq): LiveData<Resource<ApiResponse<Any>>>

    fun getRepayAmount(req: RepayAmountReq): LiveData<Resource<ApiResponse<RepayAmountRsp>>>

    fun resendCardOtp(req: CardOtpReq): ApiCall<ApiResponse<CardOtpRsp>, ApiResponse<CardOtpRsp>>

    fun getRetainInfo(req: RetainInfoReq): LiveData<Resource<ApiResponse<RetainInfoRsp>>>

    fun confirmCardVerify(req: VerifyCardRequest): ApiCall<ApiResponse<VerifyCardResponse>, ApiResponse<VerifyCardResponse>>

    fun checkRetain(req: RetainCheckReq): LiveData<Resource<ApiResponse<RetainCheckRsp>>>

    /**
     * uploadRiskData and submitApplyInfo return an untyped Map<String, Any>, so callers read
     * fields by key and cast them themselves.
     */
    fun uploadRiskData(req: RiskDataReq): ApiCall<ApiResponse<Map<String, Any>>, ApiResponse<Map<String, Any>>>

    fun withdraw(req: WithdrawReq): ApiCall<ApiResponse<WithdrawRsp>, ApiResponse<WithdrawRsp>>

    fun submitApplyInfo(req: ApplyInfoReq): ApiCall<ApiResponse<Map<String, Any>>, ApiResponse<Map<String, Any>>>

    /**
     * The body is declared as java.util.ArrayList rather than List. getBanners and getInviteEntry
     * share InviteReq.
     */
    fun getBanners(req: InviteReq): LiveData<Resource<ApiResponse<ArrayList<ItemBanner>>>>

    fun verifyBindCard(req: BindCardVerifyReq): ApiCall<ApiResponse<BindCardRsp>, ApiResponse<BindCardRsp>>

    fun confirmLoanTrial(req: LoanTrialSubmitReq): LiveData<Resource<LoanProcessingRsp>>

    fun confirmExtension(req: ExtensionReq): LiveData<Resource<ApiResponse<Any>>>

    /**
     * queryCoupons, queryMoreCoupons, loadCoupons, getRepayCoupons and queryRepayCoupons all
     * produce MineCouponsRsp. queryCoupons and queryMoreCoupons also share CouponsQueryReq.
     */
    fun queryCoupons(req: CouponsQueryReq): LiveData<Resource<ApiResponse<MineCouponsRsp>>>

    fun claimTaskReward(req: TaskRewardReq): LiveData<Resource<ApiResponse<TaskRewardRsp>>>

    fun loadCoupons(req: LoadCouponsReq): LiveData<Resource<ApiResponse<MineCouponsRsp>>>

    fun getAppConfig(): LiveData<Resource<ApiResponse<AppConfigRsp>>>

    fun submitIdCard(req: IdCardCheckReq): LiveData<Resource<LoanProcessingRsp>>

    fun cancelApply(req: ApplyCancelReq): LiveData<Resource<ApiResponse<Any>>>

    fun getBankCardConfig(): ApiCall<ApiResponse<BankCardConfigRsp>, ApiResponse<BankCardConfigRsp>>

    fun getEducationZone(): LiveData<Resource<ApiResponse<List<EducationZoneItemEntity>>>>

    /**
     * login, register and loginByOtp all take LoginReq and return LoginRsp in the same ApiCall
     * shape.
     */
    fun login(req: LoginReq): ApiCall<ApiResponse<LoginRsp>, ApiResponse<LoginRsp>>

    fun getTips(): LiveData<Resource<ApiResponse<List<String>>>>

    fun queryMonoAuthShow(): LiveData<Resource<ApiResponse<ShowMonoAuthRsp>>>

    fun queryMonoAuth(req: MonoAuthRequest): LiveData<Resource<ApiResponse<MonoAuthRsp>>>

    /**
     * The reply body is a Boolean inside ApiResponse.
     */
    fun checkPhone(req: PhoneCheckReq): LiveData<Resource<ApiResponse<Boolean>>>

    fun getRepayPlan(req: TrialCalculateReq): ApiCall<ApiResponse<RepayPlanRsp>, ApiResponse<RepayPlanRsp>>

    fun submitEmergencyContacts(req: EmergencyContactReq): LiveData<Resource<ApiResponse<Any>>>

    fun logout(req: LogoutReq): ApiCall<ApiResponse<Any>, ApiResponse<Any>>

    /**
     * uploadFile and uploadImage take a ready-built okhttp3 RequestBody, so the caller builds the
     * body and sets its content type.
     */
    fun uploadFile(body: RequestBody): ApiCall<ApiResponse<UploadRsp>, ApiResponse<UploadRsp>>

    fun setPassword(req: PasswordReq): ApiCall<ApiResponse<PasswordRsp>, ApiResponse<PasswordRsp>>

    fun getFunItems(req: FunItemReq): LiveData<Resource<ApiResponse<FunItemRsp>>>

    fun checkVersion(): LiveData<Resource<ApiResponse<VersionInfoRsp>>>

    fun register(req: LoginReq): ApiCall<ApiResponse<LoginRsp>, ApiResponse<LoginRsp>>

    /**
     * This is the only coupon query that returns an ApiCall; the other MineCouponsRsp calls return
     * LiveData.
     */
    fun queryRepayCoupons(req: RepayCouponsQueryReq): ApiCall<ApiResponse<MineCouponsRsp>, ApiResponse<MineCouponsRsp>>

    fun getStatement(req: StatementReq): LiveData<Resource<ApiResponse<StatementRsp>>>

    fun queryMoreCoupons(req: CouponsQueryReq): LiveData<Resource<ApiResponse<MineCouponsRsp>>>

    fun getLoanRecords(): LiveData<Resource<ApiResponse<List<LoanRecord>>>>

    fun getCardBindStatus(): ApiCall<ApiResponse<CardBindStatusRsp>, ApiResponse<CardBindStatusRsp>>

    /**
     * The response type comes from team.okash.module.account rather than from a bean package.
     */
    fun getAccountProfile(): LiveData<Resource<ApiResponse<OKashAccountProfile>>>

    fun getFunItemList(): LiveData<Resource<ApiResponse<List<FunItem>>>>

    fun getRetainPopup(req: RetainPopupReq): LiveData<Resource<ApiResponse<RetainPopupRsp>>>

    fun getContactUs(): ApiCall<ApiResponse<List<OKashContactUsRsp>>, ApiResponse<List<OKashContactUsRsp>>>

    /**
     * uploadPushToken and reportClick declare their body as Unit, while calls such as
     * submitFeedback declare Any.
     */
    fun uploadPushToken(req: PushTokenReq): LiveData<Resource<ApiResponse<Unit>>>

    fun submitTask(req: TaskSubmitReq): LiveData<Resource<ApiResponse<LoanProcessingRsp>>>

    fun getInviteBonus(): LiveData<Resource<ApiResponse<InviteBonusRsp>>>

    fun getAmountAndCoupons(req: AmountAndCouponsReq): LiveData<Resource<ApiResponse<AmountAndCouponsRsp>>>

    fun reportAttribution(req: AttributionReq): LiveData<Resource<ApiResponse<Any>>>

    fun getInviteEntry(req: InviteReq): LiveData<Resource<ApiResponse<InviteEntryRsp>>>

    /**
     * RetainCouponRsp is imported from team.opay.easemoni.api.bean, the only import here outside
     * team.okash.
     */
    fun getRetainCoupon(req: RetainCouponReq): LiveData<Resource<ApiResponse<RetainCouponRsp>>>

    fun checkContacts(req: ContactCheckReq): LiveData<Resource<ApiResponse<ContactCheckRsp>>>

    fun loginByOtp(req: LoginReq): ApiCall<ApiResponse<LoginRsp>, ApiResponse<LoginRsp>>

    fun uploadImage(body: RequestBody): ApiCall<ApiResponse<UploadRsp>, ApiResponse<UploadRsp>>

    fun getTaskList(req: TaskListReq): LiveData<Resource<ApiResponse<TaskListRsp>>>

    /**
     * This call takes RepayCouponsReq, while queryRepayCoupons takes RepayCouponsQueryReq; both
     * return MineCouponsRsp.
     */
    fun getRepayCoupons(req: RepayCouponsReq): LiveData<Resource<ApiResponse<MineCouponsRsp>>>

    fun checkAccount(req: AccountCheckReq): LiveData<Resource<ApiResponse<AccountCheckRsp>>>

    fun getCardList(req: CardListReq): ApiCall<ApiResponse<CardListRsp>, ApiResponse<CardListRsp>>

    fun checkAppLogin(req: CheckAppLoginReq): LiveData<Resource<ApiResponse<CheckAppLoginRsp>>>

    fun checkLoanOffer(req: CheckLoanOfferReq): LiveData<Resource<ApiResponse<CheckLoanOfferRsp>>>

    fun getTasks(): LiveData<Resource<ApiResponse<List<TaskItem>>>>

    fun notifyRepay(req: RepayNotifyReq): LiveData<Resource<ApiResponse<Any>>>

    fun getAgreement(req: AgreementReq): ApiCall<ApiResponse<AgreementRsp>, ApiResponse<AgreementRsp>>

    /**
     * applyLoan and submitApply share ApplyReq and ApplyRsp in the same ApiCall shape.
     */
    fun applyLoan(req: ApplyReq): ApiCall<ApiResponse<ApplyRsp>, ApiResponse<ApplyRsp>>

    fun getLoanLimit(): LiveData<Resource<ApiResponse<LoanLimitRsp>>>

    fun previewLoan(req: LoanPreviewReq): ApiCall<ApiResponse<LoanPreviewRsp>, ApiResponse<LoanPreviewRsp>>

    fun getRetainStatus(req: RetainStatusReq): LiveData<Resource<ApiResponse<RetainStatusRsp>>>

    fun reportClick(req: ClickReportReq): LiveData<Resource<ApiResponse<Unit>>>

    fun getTaskSummary(): LiveData<Resource<ApiResponse<TaskSummaryRsp>>>

    fun getRepayReminder(): LiveData<Resource<ApiResponse<RepayReminderRsp>>>

    fun bindWallet(req: WalletBindReq): LiveData<Resource<ApiResponse<Any>>>

    fun deleteCard(req: CardDeleteReq): ApiCall<ApiResponse<CardDeleteRsp>, ApiResponse<CardDeleteRsp>>

    fun submitSurvey(req: SurveyReq): LiveData<Resource<ApiResponse<SurveyRsp>>>

    /**
     * This call returns an ApiCall with a list body, as getContactUs does.
     */
    fun getNotices(): ApiCall<ApiResponse<List<NoticeItem>>, ApiResponse<List<NoticeItem>>>

    fun exchangeCoupon(req: CouponExchangeReq): LiveData<Resource<ApiResponse<CouponExchangeRsp>>>

    fun checkReloan(req: ReloanReq): LiveData<Resource<ApiResponse<ReloanRsp>>>

    fun getLoopLoanItem(req: LoopLoanItemReq): LiveData<Resource<ApiResponse<LoopLoanItemRsp>>>

    fun submitApply(req: ApplyReq): ApiCall<ApiResponse<ApplyRsp>, ApiResponse<ApplyRsp>>

    /**
     * OKashInitReq is not imported and so resolves from this package, while OKashInitRsp comes
     * from team.okash.bean.
     */
    fun initApp(req: OKashInitReq): LiveData<Resource<ApiResponse<OKashInitRsp>>>

    fun getHomeStatus(): LiveData<Resource<ApiResponse<HomeStatusRsp>>>

    fun queryStatistics(req: StatisticsReq): LiveData<Resource<ApiResponse<StatisticsRsp>>>

    /**
     * ReviewReq and ReviewRsp appear in this call only.
     */
    fun submitReview(req: ReviewReq): ApiCall<ApiResponse<ReviewRsp>, ApiResponse<ReviewRsp>>

}

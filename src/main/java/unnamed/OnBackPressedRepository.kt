/*
 * Each method forwards its request to one OKashApi call and returns that LiveData unchanged, and
 * no state is kept between them. RetainCouponReq and PopupClickReq both send the scene under
 * positionCode, so one scene string names the page for both.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.opay.easemoni.api.bean.RetainCouponRsp

/**
 * The retention dialogs shown when the user backs out of a flow: the retain coupon and pop-up,
 * the click on a pop-up, the questionnaire, and the coupon granted after it.
 */
class OnBackPressedRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun retainCoupon(req: RetainCouponReq): LiveData<Resource<OkashResponse<RetainCouponRsp>>> = okashWebService.getRetainCoupon(req)

    fun retainPopup(req: RetainPopupRequest): LiveData<Resource<OkashResponse<RetainPopupRsp>>> = okashWebService.getRetainPopup(req)

    fun popupClick(req: PopupClickReq): LiveData<Resource<OkashResponse<PopupClickRsp>>> = okashWebService.popupClick(req)

    fun questionnaires(req: QuestionnairePopRequest): LiveData<Resource<OkashResponse<QuestionnairePopResponse>>> =
        okashWebService.questionnairesPop(req)

    fun queryCoupon(req: QueryCouponRequest): LiveData<Resource<OkashResponse<QueryCouponResponse>>> = okashWebService.queryCoupon(req)
}

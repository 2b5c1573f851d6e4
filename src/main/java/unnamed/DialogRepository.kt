/*
 * Fetches the three home-page marketing payloads, each as LiveData straight from the web service.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The marketing dialogs of the home page: the pop-up, the activity and the coupon.
 */
class DialogRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun getMarketingPop(): LiveData<Resource<OkashResponse<MarketingPopResponse>>> = okashWebService.marketingPop()

    fun getMarketingActivity(): LiveData<Resource<OkashResponse<MarketingActivityResponse>>> = okashWebService.marketingActivity()

    fun getMarketingCoupon(): LiveData<Resource<OkashResponse<MarketingCouponRsp>>> = okashWebService.marketingCoupon()
}

/*
 * Loads three kinds of marketing data from DialogRepository into LiveData for the UI to observe.
 * Each load method subscribes to one repository call through observeChanges and copies the
 * response body into its LiveData on success. Errors are handled differently per source: pop and
 * coupon leave their value untouched, while activity posts an empty MarketingActivityResponse.
 * Each call adds a new subscription, so repeated calls may write the same LiveData more than once.
 */
package team.okash.module.home

import androidx.lifecycle.MutableLiveData
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.MarketingActivityResponse
import unnamed.MarketingCouponRsp
import unnamed.MarketingPopResponse
import unnamed.DialogRepository
import unnamed.SuccessResource
import unnamed.observeChanges

class OKashDialogContainerViewModel(
    private val repository: DialogRepository
) : FailureState() {

    /**
     * These are assigned through value, which LiveData only permits on the main thread.
     */
    val marketingCouponData = MutableLiveData<MarketingCouponRsp>()
    val marketingActivityData = MutableLiveData<MarketingActivityResponse>()
    val marketingPopData = MutableLiveData<MarketingPopResponse>()

    /**
     * On error the old pop value stays in place, and observers receive nothing new.
     */
    fun loadMarketingPop() {
        repository.getMarketingPop().observeChanges {
            when (it) {
                is ErrorResult -> {

                }
                is SuccessResource -> {
                    marketingPopData.value = it.data.body
                }
                else -> {}
            }
        }
    }

    fun loadMarketingActivity() {
        repository.getMarketingActivity().observeChanges {
            when (it) {
                is ErrorResult -> {
                    // An empty response is posted on error so that observers still receive a value
                    // and can go on without activity data.
                    marketingActivityData.value = MarketingActivityResponse()
                }
                is SuccessResource -> {
                    marketingActivityData.value = it.data.body
                }
                else -> {}
            }
        }
    }

    fun loadMarketingCoupon() {
        repository.getMarketingCoupon().observeChanges {
            when (it) {
                is ErrorResult -> {}
                is SuccessResource -> {
                    marketingCouponData.value = it.data.body
                }
                else -> {}
            }
        }
    }
}

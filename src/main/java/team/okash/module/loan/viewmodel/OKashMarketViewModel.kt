/*
 * Loads the data for a market page and exposes each piece through its own LiveData. Requests to
 * the two repositories are observed asynchronously and deliver their results with postValue.
 * getAccountProfile and igreeDetail call displayFailure before the request and hideFailure after
 * each result. The banner, greeting, notice and popup loaders update only their own LiveData.
 * loadMarketData fires the notice, greeting and banner requests together, with no ordering between
 * their results.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.ItemBanner
import team.okash.module.account.OKashAccountProfile
import unnamed.ApplyRepository
import unnamed.BannerRepository
import unnamed.ErrorResult
import unnamed.FailureState
import unnamed.IgreeDetailRsp
import unnamed.InviteEntryReq
import unnamed.MarketingPagePopRsp
import unnamed.RiskDetailRequest
import unnamed.SuccessResource
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class OKashMarketViewModel(
    private val marketRepository: BannerRepository,
    private val repository: ApplyRepository
) : FailureState() {

    val greetingWords = MutableLiveData<String>()
    val notices = MutableLiveData<List<String>>()

    val banners = MutableLiveData<ArrayList<ItemBanner>>()

    val title = MutableLiveData<String>()

    val accountProfileData = MutableLiveData<OKashAccountProfile>()

    /**
     * Holds whatever body CopyWritingCallback posts; the type is Any, so observers must cast it.
     */
    val copyWriting = MutableLiveData<Any>()
    val detail = MutableLiveData<IgreeDetailRsp>()

    val marketingPopup = MutableLiveData<MarketingPagePopRsp>()

    /** The message of a bank card that can no longer receive the loan; the page offers to add one. */
    val invalidCardMessage = MutableLiveData<String>()

    fun getAccountProfile() {
        // Brackets the request: displayFailure runs here and hideFailure runs after every result,
        // including after showFailure.
        displayFailure()
        repository.getAccountProfile().observeChanges {
            when (it) {
                is SuccessResource -> {
                    val data = it.data
                    // A success with a null body is treated as a failure and shows the response
                    // message.
                    data.body?.let { profile -> accountProfileData.postValue(profile) }
                        ?: run { showFailure(data.message) }
                }
                is ErrorResult -> {
                    showFailure(it.data?.message)
                }
            }
            hideFailure()
        }
    }

    fun getBanners(location: String) {
        marketRepository.getBanners(InviteEntryReq(location)).observeChanges {
            when (it) {
                is SuccessResource -> {
                    // Only responses whose isSuccess() is true and whose body is non-empty reach
                    // banners, so observers keep the last list when a later call returns nothing.
                    it.data.takeIf { rsp -> rsp.isSuccess() }?.body?.let { items ->
                        if (items.isEmpty()) return@observeChanges
                        banners.postValue(items)
                    }
                }
            }
        }
    }

    fun getMarketGreetingWords() {
        marketRepository.getBannerList().observeChanges {
            when (it) {
                is SuccessResource -> {
                    // A success without a body posts null, while a failed request posts an empty
                    // string.
                    greetingWords.postValue(it.data.body?.noticeText)
                }
                is ErrorResult -> {
                    greetingWords.postValue("")
                }
            }
        }
    }

    fun getMarketNotice() {
        marketRepository.getTagList().observeChanges {
            when (it) {
                is SuccessResource -> {
                    // A null body and an error both post an empty list, so notices only ever
                    // receives non-null lists from here.
                    notices.postValue(it.data.body ?: emptyList())
                }
                is ErrorResult -> {
                    notices.postValue(emptyList())
                }
            }
        }
    }

    fun igreeDetail(req: RiskDetailRequest) {
        displayFailure()
        marketRepository.getRecordList(req).observeChanges {
            when (it) {
                is SuccessResource -> {
                    val data = it.data
                    data.body?.let { rsp -> detail.postValue(rsp) }
                        ?: run { showFailure(data.message) }
                }
                is ErrorResult -> {
                    showFailure(it.data?.message)
                }
            }
            hideFailure()
        }
    }

    fun loadMarketData() {
        getMarketNotice()
        getMarketGreetingWords()
        getBanners("button.marketing.show")
    }

    fun marketingPagePop() {
        marketRepository.getSummary().observeChanges {
            when (it) {
                is SuccessResource -> {
                    // Only successes update marketingPopup, possibly with a null body; errors are
                    // ignored.
                    marketingPopup.postValue(it.data.body)
                }
            }
        }
    }
}

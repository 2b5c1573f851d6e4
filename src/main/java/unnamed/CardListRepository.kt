/*
 * Fetches the bound cards once, running the request through boundResource on the app executors and
 * exposing the result as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.CardListRsp

/**
 * The bound cards of the account's card list page.
 */
class CardListRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    fun getCardList(): LiveData<Resource2<OkashResponse<CardListRsp>>> =
        boundResource(appExecutors) { okashWebService.getCardList(CardListReq()) }
}

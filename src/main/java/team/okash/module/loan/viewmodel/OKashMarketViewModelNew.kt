/*
 * Holds the LiveData filled by GetApplyIdCallback (message, applyId) and IgreeDetailCallback
 * (detail), plus the failure state inherited from FailureState.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.ApplyIDRsp
import unnamed.ApplyRepository
import unnamed.FailureState
import unnamed.IgreeDetailRsp
import unnamed.MarketRepository
import androidx.lifecycle.MutableLiveData

class OKashMarketViewModelNew(okashMarketRepository: MarketRepository, okashRepository: ApplyRepository) :
    FailureState() {
    val message = MutableLiveData<String>()
    val applyId = MutableLiveData<ApplyIDRsp>()
    val detail = MutableLiveData<IgreeDetailRsp>()
}

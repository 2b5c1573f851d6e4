package team.okash.module.loan.viewmodel

import team.okash.bean.ApplyIDRsp
import unnamed.ApplyRepository
import unnamed.FailureState
import unnamed.IgreeDetailRsp
import unnamed.MarketRepository
import unnamed.se

/**
 * Both repositories are plain constructor parameters; no property keeps them.
 */
class OKashMarketViewModelNew(okashMarketRepository: MarketRepository, okashRepository: ApplyRepository) :
    FailureState() {
    val message = se<String>()
    val applyId = se<ApplyIDRsp>()
    val detail = se<IgreeDetailRsp>()
}

package team.okash.module.loan.viewmodel

import team.okash.bean.OKashLendingChannelItem
import unnamed.FailureState
import unnamed.NoUsedCoupon
import unnamed.OkashRepository5
import unnamed.OpayAccountRsp
import unnamed.UsedCoupon
import unnamed.se

/**
 * The repository is only a constructor parameter; the callbacks in this package fill these
 * holders.
 */
class OKashOpayAccountViewModel(processingRepository: OkashRepository5) : FailureState() {
    val opayAccount: se<OpayAccountRsp> = se()
    val registerResult: se<Boolean> = se()
    val lendingChannel: se<OKashLendingChannelItem> = se()
    val loanCopyWriting = se<UsedCoupon>()
    val loanInfo = se<NoUsedCoupon>()
}

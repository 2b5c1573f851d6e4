/*
 * Holds the LiveData that four callbacks post into: QueryOpayAccountCallback fills opayAccount,
 * RegisterOpayAccountCallback fills registerResult, LendingChannelCallback fills lendingChannel,
 * and LoanCopyWritingCallback fills the two coupon fields.
 */
package team.okash.module.loan.viewmodel

import team.okash.bean.OKashLendingChannelItem
import unnamed.FailureState
import unnamed.NoUsedCoupon
import unnamed.PopupBindCardRepository
import unnamed.OpayAccountRsp
import unnamed.UsedCoupon
import androidx.lifecycle.MutableLiveData

class OKashOpayAccountViewModel(processingRepository: PopupBindCardRepository) : FailureState() {
    val opayAccount: MutableLiveData<OpayAccountRsp> = MutableLiveData()
    val registerResult: MutableLiveData<Boolean> = MutableLiveData()
    val lendingChannel: MutableLiveData<OKashLendingChannelItem> = MutableLiveData()
    val loanCopyWriting = MutableLiveData<UsedCoupon>()
    val loanInfo = MutableLiveData<NoUsedCoupon>()
}

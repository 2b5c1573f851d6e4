/*
 * Keeps the invite-entry screen's data as LiveData and fetches the invite entry from the
 * repository for a given invite type. The banners and repayCode fields are filled by the separate
 * callback classes, which write into this view model. Only a successful response that carries an
 * image is published to inviteEntry.
 */
package team.okash.base

import android.text.TextUtils
import team.okash.bean.InviteEntryRsp
import team.okash.bean.ItemBanner
import team.okash.bean.RepayCodeRsp
import unnamed.BaseViewModel
import unnamed.ErrorResult
import unnamed.InviteEntryReq
import androidx.lifecycle.MutableLiveData
import unnamed.OkashRepository
import unnamed.SingleLiveEvent
import unnamed.SuccessResource
import unnamed.observeChanges

open class OKashInviteEntryViewModel(val okashRepository: OkashRepository) : BaseViewModel() {
    val inviteEntry = SingleLiveEvent<InviteEntryRsp>()
    val banners = MutableLiveData<ArrayList<ItemBanner>>()
    val repayCode = MutableLiveData<RepayCodeRsp>()

    fun getInviteEntryInfo(inviteType: String) {
        okashRepository.getInviteEntry(InviteEntryReq(inviteType)).observeChanges {
            if (it is ErrorResult) return@observeChanges

            if (it is SuccessResource && it.data.isSuccess()) {
                // Only publish an entry that has at least one image to show
                if (TextUtils.isEmpty(it.data.body?.loanSettleBannerImageUrl)
                    && TextUtils.isEmpty(it.data.body?.imageUrl)) {
                    return@observeChanges
                }
                inviteEntry.value = it.data.body
            }
        }
    }
}

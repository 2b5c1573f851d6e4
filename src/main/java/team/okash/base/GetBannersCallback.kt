/*
 * Handles a banner-list response by copying a successful, non-empty list into the view model's
 * banners LiveData.
 */
package team.okash.base

import team.okash.bean.ItemBanner
import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource

class GetBannersCallback(private val viewModel: OKashInviteEntryViewModel) :
    (Resource<OkashResponse<ArrayList<ItemBanner>>>) -> Unit {
    override fun invoke(it: Resource<OkashResponse<ArrayList<ItemBanner>>>) {
        if (it is ErrorResult) return
        if (it is SuccessResource && it.data.isSuccess()) {
            // An empty or null list returns here, so observers keep whatever banners were already
            // set.
            if (it.data.body.isNullOrEmpty()) return
            viewModel.banners.value = it.data.body
        }
    }
}

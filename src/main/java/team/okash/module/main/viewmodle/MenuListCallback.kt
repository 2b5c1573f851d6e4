/*
 * Singleton callback that stores a successful menu list response in PrefsStore; error results and
 * unsuccessful responses leave the cache untouched.
 */
package team.okash.module.main.viewmodle

import unnamed.ApiResponse
import unnamed.ErrorResult
import unnamed.ItemMenu
import unnamed.PrefsStore
import unnamed.Resource
import unnamed.SuccessResource

object MenuListCallback : (Resource<ApiResponse<ArrayList<ItemMenu>>>) -> Unit {
    override fun invoke(t: Resource<ApiResponse<ArrayList<ItemMenu>>>) {
        when (t) {
            is ErrorResult -> {
            }
            is SuccessResource -> {
                if (t.data.isSuccess()) {
                    val menu = t.data.body
                    PrefsStore.setCachedList(menu)
                }
            }
        }
    }
}

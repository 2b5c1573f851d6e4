/*
 * Bundles what a screen needs for a paged withdrawal record list: the live pages, empty and
 * network-status flags, error text, the raw response, and retry and refresh actions.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.google.gson.annotations.SerializedName
import team.okash.net.Status

data class PagedWithdrawalRecordResult(
    @SerializedName("empty") val empty: LiveData<Boolean>,
    @SerializedName("livePagedList") val livePagedList: LiveData<PagedList<WithdrawalRecord>>,
    @SerializedName("networkStatus") val networkStatus: LiveData<Status>,
    @SerializedName("errMessage") val errMessage: LiveData<String>,
    @SerializedName("response") val response: LiveData<Resource<ApiResponse<WithdrawalRecordListRsp>>>,
    @SerializedName("retry") val retry: () -> Unit,
    @SerializedName("refresh") val refresh: () -> Unit
)

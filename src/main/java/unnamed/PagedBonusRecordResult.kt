package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.google.gson.annotations.SerializedName
import team.okash.net.Status

/**
 * Groups the live paging state for bonus records with the retry and refresh actions a caller
 * can trigger.
 */
data class PagedBonusRecordResult(
    @SerializedName("empty") val empty: LiveData<Boolean>,
    @SerializedName("livePagedList") val livePagedList: LiveData<PagedList<BonusItem>>,
    @SerializedName("networkStatus") val networkStatus: LiveData<Status>,
    @SerializedName("errMessage") val errMessage: LiveData<String>,
    @SerializedName("response") val response: LiveData<Resource<ApiResponse<BonusRecordPage>>>,
    @SerializedName("retry") val retry: () -> Unit,
    @SerializedName("refresh") val refresh: () -> Unit
)

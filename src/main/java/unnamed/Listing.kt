package unnamed

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import team.okash.net.Status

/**
 * What a paged list screen observes: the pages, the load status, the message of the last answer,
 * the last answer itself, and the actions to retry a failed page or reload from the first.
 */
class Listing(
    val livePagedList: LiveData<PagedList<Message2>>,
    val networkStatus: LiveData<Status>,
    val errMessage: LiveData<String>,
    val response: LiveData<Resource<OkashResponse<MessageResponse>>>,
    val retry: () -> Unit,
    val refresh: () -> Unit
)

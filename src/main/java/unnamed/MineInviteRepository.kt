/*
 * Passes the invitation income request straight through to OKashApi, whose LiveCallData answer is
 * read here as a LiveData of Resource.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The user's invitation income and invited-user count; each read sends a new request.
 */
class MineInviteRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    val inviteIncomeAndUserCount: LiveData<Resource<OkashResponse<InviteIncomeRsp>>>
        get() = okashWebService.getInviteIncomeAndUserCount()
}

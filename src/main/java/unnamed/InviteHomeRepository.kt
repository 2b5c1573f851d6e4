/*
 * Thin forwarding layer over OKashApi, with no caching of results.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The invite home page: the invite link and code, and the campaign config. Each read sends a new
 * request.
 */
class InviteHomeRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    /**
     * Each get of this property makes a new service LiveData, so observe a single read instead of
     * reading it again.
     */
    val inviteType: LiveData<Resource<OkashResponse<List<InviteTypeRsp>>>>
        get() = okashWebService.getInviteType()

    val inviteConfig: LiveData<Resource<OkashResponse<InviteConfigRsp>>>
        get() = okashWebService.getInviteConfig()
}

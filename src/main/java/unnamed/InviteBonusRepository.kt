/*
 * Forwards the bonus request to the web service; every call returns a new LiveData from it.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.InviteBonusRsp

/**
 * The bonus earned by inviting friends.
 */
class InviteBonusRepository(private val okashWebService: OKashApi) : BaseRepository() {

    fun getMineInviteBonus(): LiveData<Resource<OkashResponse<InviteBonusRsp>>> = okashWebService.getMineInviteBonus()
}

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of getInviteBonusList: one page of the bonus records (empty when there are none).
 */
data class InviteBonusListRsp(
    @SerializedName("list")
    val list: List<BonusItem> = emptyList()
)

/** The bonus record page's name for this payload. */
typealias BonusRecordPage = InviteBonusListRsp

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of getInviteBonusList: one page of the bonus records, pages counted from 1.
 */
data class InviteBonusListReq(
    @SerializedName("page")
    val page: Int,
    @SerializedName("size")
    val size: Int
)

/** The bonus record page's name for this request. */
typealias BonusRecordRequest = InviteBonusListReq

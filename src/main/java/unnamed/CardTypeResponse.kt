package unnamed

import com.google.gson.annotations.SerializedName

/**
 * status is a nullable Int, so an absent status stays null rather than 0.
 */
data class CardTypeRsp (
    @SerializedName("cardType") var cardType: String?,
    @SerializedName("status") var status: Int?
)

/** The name the API interfaces use for CardTypeRsp. */
typealias CardTypeResponse = CardTypeRsp

/*
 * Holds invite entry data parsed from JSON: two image URLs, a jump page and a description, each
 * nullable when the field is absent.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InviteEntryRsp(
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("loanSettleBannerImageUrl")
    val loanSettleBannerImageUrl: String?,
    @SerializedName("jumpPage")
    val jumpPage: String?,
    @SerializedName("des")
    val des: String?
) : Serializable

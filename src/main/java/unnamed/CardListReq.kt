/*
 * Request body whose only field, enableWallet, is nullable and defaults to 0.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CardListReq(
    @SerializedName("enableWallet")
    val enableWallet: Int? = 0
)

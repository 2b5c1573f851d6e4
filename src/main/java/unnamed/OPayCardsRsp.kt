/*
 * Gson response body holding a nullable list of card items under "items".
 */
package unnamed

import com.google.gson.annotations.SerializedName
import team.opay.okash.bean.OPayCardItem

data class OPayCardsRsp(
    @SerializedName("items")
    var items: ArrayList<OPayCardItem>? = null
)

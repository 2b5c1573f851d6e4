package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The contact relationship choices sent by the server (ContactRelationshipsCallback reads items).
 */
@Keep
data class RelationshipsData(
        @SerializedName("items") val items: List<Dict>? = null
)

/*
 * Gson response wrapping one optional ResourceItem, which is null by default.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ResourceResponse(
    @SerializedName("resource")
    var resource: ResourceItem? = null
) {
    override fun toString(): String = "ResourceRsp(resource=$resource)"
}

/*
 * Gson-mapped request holding one nullable reference string under key "reference".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BindCardStatusReq(
        @SerializedName("reference")
        val reference: String?
)

/*
 * Gson request body holding a single entryType string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class InviteEntryReq(
    @SerializedName("entryType") val entryType: String
)

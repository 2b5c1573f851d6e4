/*
 * Request body carrying a single Firebase ID, serialized under the key fireBaseId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FirebaseIdReq(@SerializedName("fireBaseId") val fireBaseId: String)

/*
 * Gson-mapped response holding a non-null token and userId.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NewPasswordRsp(@SerializedName("token") var token: String,
                          @SerializedName("userId") var userId: String)

/*
 * Gson-mapped request body with coordinates as strings plus applyId; being Serializable, it can be
 * stored in a Bundle.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RepayCodeReq(
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("applyId")
    val applyId: String
) : Serializable

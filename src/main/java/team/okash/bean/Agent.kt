/*
 * Holds one agent's contact, address and region details with coordinates, read from JSON by Gson;
 * BigDecimal keeps the coordinates' decimal digits exactly as parsed.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

data class Agent(
    @SerializedName("name") val name: String,
    @SerializedName("agentMobile") val agentMobile: String,
    @SerializedName("particularAddress") val particularAddress: String,
    @SerializedName("state") val state: String,
    @SerializedName("region") val region: String,
    @SerializedName("latitude") val latitude: BigDecimal,
    @SerializedName("longitude") val longitude: BigDecimal
) : Serializable

/*
 * Gson model holding four optional start and end time strings for weekdays and workdays, made Java
 * Serializable.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Config(
    @SerializedName("weekDayEndTime") val weekDayEndTime: String?,
    @SerializedName("weekDayStartTime") val weekDayStartTime: String?,
    @SerializedName("workDayEndTime") val workDayEndTime: String?,
    @SerializedName("workDayStartTime") val workDayStartTime: String?
) : Serializable

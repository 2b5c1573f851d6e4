/*
 * Gson-mapped menu entry with icon, name and url strings; present defaults to false when omitted
 * from the Kotlin constructor.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ItemMenu(
        @SerializedName("present")
        var present: Boolean = false,
        @SerializedName("icon")
        var icon: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("url")
        var url: String
)

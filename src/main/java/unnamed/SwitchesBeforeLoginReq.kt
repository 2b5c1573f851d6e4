/*
 * Gson request body listing switchItems strings, which must be given at construction.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SwitchesBeforeLoginReq(
    @SerializedName("switchItems")
    var switchItems: List<String>
)

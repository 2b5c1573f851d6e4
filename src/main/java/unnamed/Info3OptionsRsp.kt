/*
 * Wraps one multiDictMap, which defaults to a new Info3OptionsMap().
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Info3OptionsRsp(
    @SerializedName("multiDictMap")
    val multiDictMap:Info3OptionsMap = Info3OptionsMap()
)

package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Payload of getCommonDict: each asked dictionary by name (such as "loanPurpose"), a list of Dict.
 */
class CommonDictRsp(
    @SerializedName("multiDictMap")
    val multiDictMap: Map<String, List<Dict>>? = null
)

/*
 * Gson-deserialised response holding the URL read from the "linkUrl" JSON field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class QuestionnairePopResponse(
    @SerializedName("linkUrl")
    var linkUrl: String
){
    override fun toString(): String {
        return "QuestionnairesPopRsp(linkUrl=$linkUrl)"
    }
}

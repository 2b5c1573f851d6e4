/*
 * Hands back the questionnaire-popup response unchanged, returning the same instance it is given
 * with no fields altered.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.QuestionnairePopResponse

object QuestionnairesPopTransformer : (OkashResponse<QuestionnairePopResponse>) -> OkashResponse<QuestionnairePopResponse> {
    override fun invoke(it: OkashResponse<QuestionnairePopResponse>): OkashResponse<QuestionnairePopResponse> {
        return it
    }
}

package unnamed

/**
 * Request of getQuestionnairePop; no caller in this tree sets fields, so it goes out as an empty JSON object.
 */
class QuestionnairePopRequest

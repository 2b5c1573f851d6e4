package unnamed

/**
 * The step-up verification steps travel as a comma list ("otp,face"): the first item is the step
 * to run now and the rest is handed on to the next screen.
 */
object VerifyStepsHelper {

    /** The step to run now: the first comma item, null for no steps. */
    @JvmStatic
    fun firstCommaItem(steps: String?): String? = steps?.split(",")?.firstOrNull()

    /** The steps left after the first one, joined by commas again; null for no steps. */
    @JvmStatic
    fun sortAndJoin(steps: String?): String? = steps?.split(",")?.drop(1)?.joinToString(",")
}

package unnamed

open class FailureState : AppBaseModel() {
    val failureMessage = se<String>()

    val failureVisible = se<Boolean>()

    fun hideFailure() {
        failureVisible.l(false)
    }

    /**
     * This sets only the message; displayFailure must be called separately to show it.
     */
    fun showFailure(message: String? = null) {
        failureMessage.l(message ?: "")
    }

    fun displayFailure() {
        failureVisible.l(true)
    }
}

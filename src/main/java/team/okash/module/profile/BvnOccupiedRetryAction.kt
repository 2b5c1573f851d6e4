/*
 * Callback that runs the fragment's sendBvnOtp for the stored telephone number.
 */
package team.okash.module.profile

internal class BvnOccupiedRetryAction(private val payload: OKashProfileInfo1Fragment, private val telephone: String) : () -> Unit {
    override fun invoke() {
        with(payload) { sendBvnOtp(telephone) }
    }

}

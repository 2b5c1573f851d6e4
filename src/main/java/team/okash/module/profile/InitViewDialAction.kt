/*
 * Callback that opens the phone dialer prefilled with a number, logging and reporting any failure
 * instead of throwing it.
 */
package team.okash.module.profile

import android.content.Intent
import android.net.Uri

import unnamed.CrashReporter
import unnamed.log

internal class InitViewDialAction(private val dialNumber: String, private val payload: OKashProfileInfo1Fragment) : () -> Unit {
    override fun invoke() {
        try {
            // The number is URI-encoded, so "+" becomes "%2B". The dialer starts only if the
            // fragment still has an activity and some activity resolves the intent.
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(dialNumber))).apply intent@{
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                with(payload) { activity }?.apply {
                    if (packageManager.resolveActivity(this@intent, 0) != null) {
                        startActivity(this@intent)
                    }
                }
            }
        } catch (error: Exception) {
            log(error)
            CrashReporter.getInstance().recordException(error)
        }
    }

}

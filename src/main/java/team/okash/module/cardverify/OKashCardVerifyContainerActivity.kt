/*
 * Hosts one card-verification step and picks its fragment from the CardVerificationType stored
 * under "container_key" in the launching intent. onCreate reads that type, and showPage copies
 * "reference_key" into a fresh bundle for the chosen fragment. replaceFragment then swaps the
 * fragment into fl_container. The start helper builds this intent, and when it is called from this
 * activity it finishes the current instance, so each step replaces the one before it.
 */
package team.okash.module.cardverify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import team.okash.module.account.CardVerificationType
import unnamed.ContainerBaseActivity
import unnamed.DebugLog
import unnamed.R

class OKashCardVerifyContainerActivity : ContainerBaseActivity(R.layout.okash_activity_okash_account_container) {

    private fun showPage(type: CardVerificationType?) {
        // A null type shows nothing and leaves the container empty.
        type?.let { it ->
            val bundle = Bundle()
            // The extra is copied as a Serializable, so a missing key arrives as null, and each
            // fragment reads it back with getString.
            bundle.putSerializable("reference_key", intent.getSerializableExtra("reference_key"))
            when (it) {
                CardVerificationType.SEND_OTP -> {
                    replaceFragment(OKashCardOTPFragment.newInstance(bundle))
                }
                CardVerificationType.SEND_PIN -> {
                    replaceFragment(OKashCardPINFragment.newInstance(bundle))
                }
                CardVerificationType.SEND_PHONE -> {
                    replaceFragment(OKashCardMobileFragment.newInstance(bundle))
                }
                CardVerificationType.OPEN_URL -> {
                    val url = intent.getStringExtra("url_key")
                    // Only the web step uses the URL extra, and its title comes from string
                    // resources.
                    val title = getString(R.string.okash_bank_authorization)
                    replaceFragment(OKashCardWebFragment.newInstance(bundle, url, title))
                }
                else -> {
                    // Other types show nothing in release builds, but throw IllegalStateException
                    // when debug logging is on.
                    if (DebugLog.isDebugEnabled()) {
                        error("should never happen")
                    }
                }
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, fragment)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast gives null when the extra is missing.
        val type = intent.getSerializableExtra("container_key") as CardVerificationType?
        showPage(type)
    }

    companion object {
        fun start(context: Activity, pageType: CardVerificationType, referenceKey: String?, url: String) {
            val intent = Intent(context, OKashCardVerifyContainerActivity::class.java)
            intent.putExtra("container_key", pageType)
            intent.putExtra("reference_key", referenceKey)
            intent.putExtra("url_key", url)
            context.startActivity(intent)
            // Finishing after startActivity hands control to the next step without leaving the old
            // step behind it.
            if (context is OKashCardVerifyContainerActivity) {
                context.finish()
            }
        }
    }
}

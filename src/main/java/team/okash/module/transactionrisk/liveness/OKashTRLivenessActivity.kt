/*
 * Hosts OKashTRLivenessFragment in a container layout and passes along the TransOtpParamEntity the
 * activity was launched with.
 */
package team.okash.module.transactionrisk.liveness

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.fragment.OKashTRLivenessFragment
import unnamed.ContainerBaseActivity
import unnamed.R

class OKashTRLivenessActivity : ContainerBaseActivity(R.layout.okash_activity_loan_id_and_liveness) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPage()
        // The entity under key_param is copied into the fragment's arguments. If the activity was
        // launched without start, that value may be null.
        val loanFragment =
            OKashTRLivenessFragment.newInstance(Bundle().apply { putParcelable("key_param",intent.getParcelableExtra("key_param")) })
        replaceFragment(loanFragment)
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.profile_fl_container, fragment)
        }.commit()
    }

    companion object {
        /**
         * A null context makes this a no-op. Otherwise the entity travels as a Parcelable extra
         * under key_param, which onCreate reads back.
         */
        fun start(context: Context?, param: TransOtpParamEntity) {
            if (context != null) {
                val it = Intent(context, OKashTRLivenessActivity::class.java)
                it.putExtra("key_param", param)
                context.startActivity(it)
            }
        }
    }
}

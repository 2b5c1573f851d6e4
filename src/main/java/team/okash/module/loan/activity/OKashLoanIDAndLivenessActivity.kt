/*
 * Shows the loan ID and liveness fragment, passing it the apply id taken from the launching
 * intent.
 */
package team.okash.module.loan.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import team.okash.module.loan.OKashLoanIDAndLivenessFragment

import unnamed.ContainerBaseActivity
import unnamed.R

class OKashLoanIDAndLivenessActivity :
    ContainerBaseActivity(R.layout.okash_activity_loan_id_and_liveness) {

    /**
     * Replaces the profile container's current fragment; commit schedules the change rather than
     * running it at once.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.profile_fl_container, fragment)
        }.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPage()

        showFragment(OKashLoanIDAndLivenessFragment.newInstance(
            Bundle().apply {
                // A missing extra is stored as null rather than omitted.
                putString(
                    "bundle_apply_id",
                    intent.getStringExtra("bundle_apply_id")
                )
            }
        ))
    }
}

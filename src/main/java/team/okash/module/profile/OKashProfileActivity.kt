/*
 * Builds a container screen that reads a profile and a target page from its launching intent, then
 * swaps the matching fragment into profile_fl_container. start packs the profile, page and
 * optional trans params as extras. onCreate unpacks them, stores the profile in accountProfile,
 * then calls showPage. showPage copies that profile, and for INFO1 the trans params too, into the
 * arguments of the chosen fragment. The extra keys used in start, onCreate and showPage must match
 * exactly.
 */
package team.okash.module.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountProfile
import team.okash.module.transactionrisk.TransOtpParamEntity
import unnamed.ContainerBaseActivity
import unnamed.log

class OKashProfileActivity : ContainerBaseActivity(R.layout.okash_activity_profile) {

    var accountProfile: OKashAccountProfile? = null

    fun showPage(page: AccountMenuPage?) {
        // A missing page_key extra arrives here as null, so the activity stays open with no
        // fragment shown.
        if (page == null) return

        when (page) {
            AccountMenuPage.INFO1 -> {
                val args = Bundle()
                args.putSerializable("account_profile_key", accountProfile)
                // Only the INFO1 branch forwards trans_param_key. It reads the value straight from
                // the intent, so it is null when start was called without tradeParams.
                args.putParcelable("trans_param_key", intent.getParcelableExtra<TransOtpParamEntity>("trans_param_key"))
                replaceFragment(OKashProfileInfo1Fragment.newInstance(args, "FROM_TYPE_ACCOUNT"))
            }
            AccountMenuPage.INFO2 -> {
                val args = Bundle()
                args.putSerializable("account_profile_key", accountProfile)
                replaceFragment(OKashProfileContactsFragment.newInstance(args, "FROM_TYPE_ACCOUNT"))
            }
            AccountMenuPage.INFO3 -> {
                val args = Bundle()
                args.putSerializable("account_profile_key", accountProfile)
                replaceFragment(OKashProfileIDAndLivenessFragment.newInstance(args, "FROM_TYPE_ACCOUNT"))
            }
            AccountMenuPage.BVN -> {
                val args = Bundle()
                args.putSerializable("account_profile_key", accountProfile)
                replaceFragment(OKashProfileBVNFragment.newInstance(args))
            }
            else -> {
                doNothing()
            }
        }

    }

    /**
     * replace drops whatever fragment held profile_fl_container. No back-stack entry is added, so
     * Back leaves the activity instead of returning to a previous page.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.profile_fl_container, fragment)
            .commit()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPage()
        val profile = intent.getSerializableExtra("account_profile_key")
        // The nullable cast turns a missing page_key into null, but any other type stored under
        // that key would throw ClassCastException.
        val pageType = intent.getSerializableExtra("page_key") as AccountMenuPage?

        if (profile != null) {
            // accountProfile must be set before showPage runs, since every branch copies it into
            // the fragment arguments.
            this@OKashProfileActivity.accountProfile = profile as OKashAccountProfile
        }
        showPage(pageType)
    }

    fun finishWithPage(finishedPage: AccountMenuPage) {
        // finishedPage is only logged; nothing is returned to the launching screen.
        finish()
        log(finishedPage)
    }

    companion object {

        fun start(
            context: Context?,
            profile: OKashAccountProfile?,
            pageType: AccountMenuPage,
            tradeParams: TransOtpParamEntity? = null
        ) {
            // A null context makes start a silent no-op.
            if (context != null) {
                context.startActivity(Intent(context, OKashProfileActivity::class.java).apply {
                    putExtra("account_profile_key", profile)
                    putExtra("trans_param_key", tradeParams)
                    putExtra("page_key", pageType)
                })
            }
        }
    }

}

/*
 * Hosts the bonus screen: on creation it passes the "shareUrl_key" string extra (null if absent)
 * to the bonus fragment and puts that fragment into fl_container, replacing any fragment already
 * there.
 */
package team.okash.module.invitation.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import team.okash.module.invitation.fragment.OKashMineBonusFragment
import unnamed.ContainerBaseActivity
import unnamed.R

class OKashInvitationContainerActivity : ContainerBaseActivity(R.layout.okash_activity_invite) {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(OKashMineBonusFragment.newInstance(intent.getStringExtra("shareUrl_key")))
    }

    private fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_container, fragment)
        fragmentTransaction.commit()
    }
}

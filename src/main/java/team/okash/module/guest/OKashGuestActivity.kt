/*
 * Hosts the guest loan screen. On a fresh start it places OKashGuestFragment in fl_container, and
 * it routes back presses through ExitHelper.
 */
package team.okash.module.guest

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.R
import team.okash.base.OKashBaseActivity
import unnamed.ExitHelper
import unnamed.BusinessLauncher

class OKashGuestActivity : OKashBaseActivity(R.layout.okash_activity_guest) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated. Instead of restoring its state,
        // it starts the splash and finishes itself.
        if (savedInstanceState != null) {
            BusinessLauncher.startSplash(this)
            finish()
        } else {
            showFragment(OKashGuestFragment.newInstance())
        }
    }

    private fun showFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction().apply {
            replace(R.id.fl_container, fragment)
        }
        transaction.commit()
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only if ExitHelper calls the lambda it is given.
        ExitHelper.handleBackPress(this) { super.onBackPressed() }
    }
}

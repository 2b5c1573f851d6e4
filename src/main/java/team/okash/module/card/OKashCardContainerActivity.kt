/*
 * A host activity that shows one card screen in R.id.fl_container, chosen by the OKashCardPage
 * passed through start(). On a first launch it reads the page from the intent and replaces the
 * container with the matching fragment. After recreation it only reads the page again. It closes
 * itself when the card-bound broadcast arrives.
 */
package team.okash.module.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import team.okash.R
import team.okash.module.account.OKashBindCardFragment
import team.okash.module.account.OKashCardFragment
import team.okash.module.account.OKashCardListFragment
import unnamed.ContainerBaseActivity

class OKashCardContainerActivity : ContainerBaseActivity(R.layout.okash_activity_container) {
    var page: OKashCardPage? = null

    /**
     * Every branch, including a null page, finishes the activity, so any card-bound broadcast
     * closes this screen.
     */
    override fun onBroadcastAction(action: String?, data: Intent?) {
        super.onBroadcastAction(action, data)
        if (action == "team.okash.actioncard_binded_action") {
            when (page) {
                OKashCardPage.BIND_CARD -> {
                    finish()
                }
                OKashCardPage.CARD_LIST -> {
                    finish()
                }
                OKashCardPage.ADD_CARD,
                null -> {
                    finish()
                }
            }
        }
    }

    private fun showInitialPage() {
        // If the extra is absent, the page is null and falls through to the add-card fragment.
        page = intent.getSerializableExtra(KEY_PAGE) as OKashCardPage?
        when (page) {
            OKashCardPage.BIND_CARD -> {
                replaceFragment(OKashCardFragment.create())
            }
            OKashCardPage.CARD_LIST -> {
                replaceFragment(OKashCardListFragment())
            }
            OKashCardPage.ADD_CARD,
            null -> {
                replaceFragment(OKashBindCardFragment())
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPage()
        // When state is restored, the fragment manager restores the shown fragment itself, so only
        // the page is read again rather than adding a second fragment.
        if (savedInstanceState == null) showInitialPage() else page = intent.getSerializableExtra(KEY_PAGE) as OKashCardPage?
    }

    companion object {

        private const val KEY_PAGE = "page_key"

        fun start(activity: Activity?, page: OKashCardPage) {
            // A null activity makes this a silent no-op.
            if (activity == null) return

            val intent = Intent(activity, OKashCardContainerActivity::class.java)
            intent.putExtra(KEY_PAGE, page)
            activity.startActivity(intent)
        }
    }
}

/*
 * Shows the profile menu screen, reads the account profile passed in its intent and opens the
 * profile page for the chosen section. Basic-info taps go through the view model's transInfoRisk,
 * whose progress and errors come back via failureVisible and failureMessage. Contact taps open the
 * INFO2 page directly. A bus event of type 15 opens the INFO1 page and forwards the event payload.
 */
package team.okash.module.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.bridenia.cash.credit.okash.R
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.base.OKashBaseActivity
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountProfile
import team.okash.utils.showToast
import unnamed.BusEvent
import unnamed.onSingleClick
import org.greenrobot.eventbus.Subscribe

class OKashProfileNavigationActivity : OKashBaseActivity(R.layout.okash_activity_profile_navigation) {

  private val viewModel by viewModels<OKashProfileViewModel>()

  /**
   * Null until onCreate reads it from the intent, and it stays null if the extra is absent; it is
   * passed as-is to every page this screen opens.
   */
  var accountProfile: OKashAccountProfile? = null

  /**
   * Delivered on the main thread because the handler starts an activity. BaseActivity registers
   * this activity on the bus and keeps its own onEvent for BusEvent, so this handler has its own name.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onTradeVerified(event: BusEvent) {
    val type = event.payload.busType
    when (type) {
      // Type 15 reopens the profile at INFO1 and forwards the payload; every other type is
      // ignored.
      15 -> {
        OKashProfileActivity.start(this, accountProfile, AccountMenuPage.INFO1, event.payload)
      }
      else -> {
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The cast assumes the extra written by start is an OKashAccountProfile; a missing extra
    // leaves accountProfile null.
    intent.getSerializableExtra("account_profile_key")?.let {
      this.accountProfile = it as OKashAccountProfile
    }

    val actionBar = findViewById<OKashActionBar>(R.id.action_bar)
    actionBar.elevation = 0f
    actionBar.setTitleColor(ResourcesCompat.getColor(actionBar.resources, R.color.okash_color_white, null))
    setupClickListeners()
    // The BVN row and its divider are hidden here, so the listener set on that row in
    // setupClickListeners has no visible target.
    findViewById<View>(R.id.view_bvn_divide_line).visibility = View.GONE
    findViewById<LinearLayout>(R.id.ll_bvn_info).visibility = View.GONE
    observeViewModel()
  }

  private fun setupClickListeners() {
    val llBaseInfo = findViewById<LinearLayout>(R.id.ll_base_info)
    llBaseInfo.onSingleClick {
      // Analytics is reported after transInfoRisk is called, whatever its outcome.
      viewModel.transInfoRisk(this, accountProfile)
      OKashAnalytics.reportEvent("OK_account_myprofile_basicinformation_click")
    }
    val llContactInfo = findViewById<LinearLayout>(R.id.ll_contact_info)
    llContactInfo.onSingleClick {
      OKashProfileActivity.start(this, accountProfile, AccountMenuPage.INFO2)
      OKashAnalytics.reportEvent("OK_account_myprofile_emergencycontact_click")
    }
    val llBvnInfo = findViewById<LinearLayout>(R.id.ll_bvn_info)
    llBvnInfo.onSingleClick { OKashProfileActivity.start(this, accountProfile, AccountMenuPage.BVN) }
  }

  private fun observeViewModel() {
    // transInfoRisk, the only call made from here, reports its request state and error text through
    // failureVisible and failureMessage.
    viewModel.failureVisible.observe(this) { showClickableLoader(it) }
    viewModel.failureMessage.observe(this) { showToast(it) }
  }

  companion object {
    /**
     * A null context makes this a no-op; the key matches the one onCreate reads.
     */
    fun start(context: Context?, profile: OKashAccountProfile?) {
      if (context != null) {
        val intent = Intent(context, OKashProfileNavigationActivity::class.java)
        intent.putExtra("account_profile_key", profile)
        context.startActivity(intent)
      }
    }
  }
}

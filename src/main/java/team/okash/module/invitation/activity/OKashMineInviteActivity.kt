/*
 * Shows how many users were invited. On creation it subscribes to the view model's error, loading
 * and invite-count LiveData, then asks for the count; the count decides which fragment fills
 * okash_mine_invite_framelayout.
 */
package team.okash.module.invitation.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.viewModels
import team.okash.module.invitation.fragment.OKashInviteEmptyFragment
import team.okash.module.invitation.fragment.OKashMineInviteFragment
import team.okash.module.invitation.viewmodel.MineInviteViewModel
import team.okash.utils.showToast
import unnamed.InviteCountRsp
import unnamed.MineInviteBaseActivity
import unnamed.R

class OKashMineInviteActivity : MineInviteBaseActivity(R.layout.okash_activity_mine_invite) {

    private val viewModel: MineInviteViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the fetch so the result and loading state are not
        // missed.
        observeViewModel()
        fetchInvites()
    }

    fun fetchInvites() {
        viewModel.getInviteIncomeAndUserCount()
    }

    fun observeViewModel() {
        viewModel.errorMessage.observe(this) { message ->
            handleErrorMessage(message)
        }
        viewModel.loading.observe(this) { isLoading ->
            handleLoadingState(isLoading)
        }
        viewModel.inviteIncome.observe(this) { response ->
            handleInviteCount(response)
        }
    }

    private fun handleErrorMessage(message: String) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message)
            // Resetting to "" fires this observer again, but the empty check stops a second toast
            // or a loop, and a later re-delivery of the old value shows nothing.
            viewModel.errorMessage.value = ""
        }
    }

    private fun handleLoadingState(isLoading: Boolean) {
        showClickableLoader(isLoading)
    }

    private fun handleInviteCount(response: InviteCountRsp) {
        // A count of 0 shows the empty fragment and leaves the total text unchanged; any other
        // count, e.g. 3, writes "3" to the total and shows the list fragment.
        if (response.count == 0) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.okash_mine_invite_framelayout, OKashInviteEmptyFragment.newInstance())
            // The response can arrive after the state is saved; commitAllowingStateLoss avoids the
            // exception a plain commit would throw then.
            transaction.commitAllowingStateLoss()
        } else {
            findViewById<TextView>(R.id.mine_invite_total)?.text = response.count.toString()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.okash_mine_invite_framelayout, OKashMineInviteFragment.newInstance())
            transaction.commitAllowingStateLoss()
        }
    }
}

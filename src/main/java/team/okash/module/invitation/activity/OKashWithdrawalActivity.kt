/*
 * Shows the invite bonus available to withdraw and the bonus record list, and submits a
 * withdrawal. The amount is read once from the "withdrawal_amount" extra into availableAmount,
 * which decides whether the submit button is shown and is sent in the request. The view model's
 * LiveData drive the screen: bonusRecordEmpty swaps an empty or record fragment into
 * okash_withdrawal_framelayout, failures raise toasts, and a successful withdrawal zeroes the
 * amount, sets a result and reloads the records. Pull-to-refresh and reloadData both go through
 * toggleRefreshSignal.
 */
package team.okash.module.invitation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.paging.PagedList
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import team.okash.analytics.OKashAnalytics
import team.okash.module.invitation.fragment.OKashWithdrawEmptyFragment
import team.okash.module.invitation.viewmodel.WithdrawalViewModel
import team.okash.utils.showToast
import unnamed.AmountFormatter
import unnamed.BonusItem
import unnamed.OkashResponse
import unnamed.R
import unnamed.ResponseWrapper
import unnamed.WithdrawalRequest
import unnamed.WithdrawalBaseActivity
import unnamed.WithdrawalRecordFragment
import unnamed.onClick
import unnamed.setVisible

class OKashWithdrawalActivity : WithdrawalBaseActivity(R.layout.okash_activity_withdrawal) {

    /**
     * Stays 0.0 when the extra is missing, which hides the submit button and blocks submission.
     */
    private var availableAmount: Double = 0.0
    /**
     * Both fragments are created on first need and reused on later swaps.
     */
    private lateinit var emptyFragment: OKashWithdrawEmptyFragment
    private lateinit var dataFragment: WithdrawalRecordFragment
    private val viewModel: WithdrawalViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before observeViewModel, whose last line reads availableAmount to set the
        // submit button's visibility.
        readIntentAmount()
        observeViewModel()
        bindEvents()
        reloadData()
    }

    private fun handleWithdrawResult(response: OkashResponse<ResponseWrapper>?) {
        // A null response counts as failure, and its toast gets a null message.
        if (response?.isSuccess() == true) {
            Toast.makeText(this, "You have withdrawn the amount of $availableAmount", Toast.LENGTH_SHORT).show()
            availableAmount = 0.0
            findViewById<TextView>(R.id.withdrawal_amount)?.text = "0"
            findViewById<TextView>(R.id.okash_withdrawal_submit)?.setVisible(false)
            val sendIntent = Intent(this, OKashInvitationContainerActivity::class.java)
            sendIntent.putExtra("availableAmount", true)
            // The caller receives RESULT_CANCELED carrying availableAmount=true as the sign that a
            // withdrawal happened.
            setResult(Activity.RESULT_CANCELED, sendIntent)
            reloadData()
            // Selects the withdrawal tab only if the record fragment is the one currently in the
            // container.
            refreshDataFragment()
        } else {
            showToast(response?.message)
        }
    }

    private fun handleEmptyState(isEmpty: Boolean) {
        // Any finished load ends the pull-to-refresh spinner, whether the list is empty or not.
        findViewById<SwipeRefreshLayout>(R.id.withdrawl_activity_refrashlayout)?.isRefreshing = false
        if (isEmpty) {
            if (!::emptyFragment.isInitialized) {
                emptyFragment = OKashWithdrawEmptyFragment.newInstance()
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.okash_withdrawal_framelayout, emptyFragment)
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            if (!::dataFragment.isInitialized) {
                dataFragment = WithdrawalRecordFragment.newInstance()
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.okash_withdrawal_framelayout, dataFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun onEmptyEvent(records: PagedList<BonusItem>) {
        // Intentionally ignored.
    }

    private fun onEmptyMessage(message: String) {
        // Intentionally ignored.
    }

    private fun onRefreshRequested() {
        viewModel.toggleRefreshSignal()
    }

    private fun refreshDataFragment() {
        val dataFrag = supportFragmentManager.findFragmentById(R.id.okash_withdrawal_framelayout)
        if (dataFrag is WithdrawalRecordFragment) {
            dataFrag.selectWithdrawalTab()
        }
    }

    private fun bindEvents() {
        findViewById<SwipeRefreshLayout>(R.id.withdrawl_activity_refrashlayout)?.setOnRefreshListener {
            onRefreshRequested()
        }
        findViewById<TextView>(R.id.okash_withdrawal_submit)?.onClick {
            OKashAnalytics.trackLocalEvent("invite_friend_bonus_withdraw_click")
            OKashAnalytics.reportEvent("OK_invitefriends_bonus_withdraw_click")
            // Exact 0.0 comparison works because the value is either parsed or reset to exactly
            // 0.0.
            if (availableAmount == 0.0) {
                Toast.makeText(this, "You have no cash available", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The amount goes as its Double string, e.g. 1500.0 becomes "1500.0".
            viewModel.withdrawalSubmit(WithdrawalRequest(availableAmount.toString()))
        }
    }

    private fun readIntentAmount() {
        val withdrawAmount = intent?.getStringExtra("withdrawal_amount")?.toDouble() ?: return
        availableAmount = withdrawAmount
        findViewById<TextView>(R.id.withdrawal_amount)?.text = AmountFormatter.formatNairaSuffixed(availableAmount.toString()).sizeSpan()
    }

    fun reloadData() {
        viewModel.toggleRefreshSignal()
    }

    private fun String.sizeSpan(): SpannableString {
        val tempSpan = SpannableString(this)
        // Shrinks only the last character to half size: for a 5-character string the span runs
        // from 4 to 5. An empty string gives a start of -1, which setSpan rejects.
        tempSpan.setSpan(RelativeSizeSpan(0.5f) /* Set size */, this.length - 1 /* start */, this.length /* end */, Spannable.SPAN_INCLUSIVE_INCLUSIVE /* Span type */)
        return tempSpan
    }

    private fun observeViewModel() {
        viewModel.failureMessage.observe(this) { message ->
            handleError(message)
        }
        viewModel.failureVisible.observe(this) { isLoading ->
            handleLoadingState(isLoading)
        }
        viewModel.withdrawalResult.observe(this) { response ->
            handleWithdrawResult(response)
        }
        viewModel.bonusRecordList.observe(this) { emptyEvent ->
            onEmptyEvent(emptyEvent)
        }
        viewModel.bonusErrorMessage.observe(this) { message ->
            onEmptyMessage(message)
        }
        viewModel.bonusRecordEmpty.observe(this) { isEmpty ->
            handleEmptyState(isEmpty)
        }
        // Evaluated once, so later changes to availableAmount only affect the button through
        // handleWithdrawResult.
        findViewById<TextView>(R.id.okash_withdrawal_submit)?.setVisible(availableAmount != 0.0)
    }

    private fun handleError(message: String) {
        // An empty failure message falls back to the generic network error text.
        val errText: String = if (message.isEmpty()) getString(R.string.okash_net_error_msg) else message
        showToast(errText)
    }

    private fun handleLoadingState(isLoading: Boolean) {
        showClickableLoader(isLoading)
    }
}

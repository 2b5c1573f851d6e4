/*
 * Lets the user pick a bank and enter an account number, then asks OKashBankViewModel to add that
 * bank account. Picking a spinner item writes bankName and bankCode, which both the validate
 * button and a bus event of type 12 read; neither submits until a bank is picked and the trimmed
 * account is non-blank. setViewModel loads the bank list and wires the observers, and once
 * needVerify turns true the screen posts a RefreshEvent and closes.
 */
package team.okash.module.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.bridenia.cash.credit.okash.core.util.doNothing
import kotlinx.android.synthetic.main.okash_fragment_okash_bank.*
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.module.riskcontrol.OKashRiskControlManager
import unnamed.BankItem
import unnamed.LayoutBaseActivity
import unnamed.BusEvent
import org.greenrobot.eventbus.EventBus
import unnamed.R
import unnamed.RefreshEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.ViewItemCallback
import unnamed.onClick
import unnamed.show
import team.okash.utils.toast

class OKashBankActivity : LayoutBaseActivity(
    R.layout.okash_fragment_okash_bank
) {
    /**
     * Both start empty, so submitting does nothing until onItemClicked stores a bank.
     */
    var bankName: String? = ""
    var bankCode: String? = ""

    private val viewModel: OKashBankViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action_bar.elevation = 0f
        initView()
        setViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BusEvent) {
        when (event.payload.busType) {
            12 -> {
                val account = et_bank_account?.text.toString().trim()
                if (!bankName.isNullOrEmpty() && !bankCode.isNullOrEmpty()) {
                    if (account.isBlank()) {
                        til_bank.error = getString(R.string.okash_blank_field)
                        et_bank_account.requestFocus()
                        return
                    }
                    viewModel.addBankAccount(this, bankName, bankCode, account, event.payload)
                }
            }
        }
    }

    private fun initView() {
        btn_validate.show()
        // With no bank picked the click is ignored silently, though the analytics event is still
        // tracked.
        btn_validate?.onClick {
            val account = et_bank_account?.text.toString().trim()
            OKashAnalytics.trackLocalEvent("bankaccount_validate_click")
            if (!bankName.isNullOrEmpty() && !bankCode.isNullOrEmpty()) {
                if (account.isBlank()) {
                    til_bank.error = getString(R.string.okash_blank_field)
                    et_bank_account.requestFocus()
                    return@onClick
                }
                // Clears any earlier blank-field error before submitting.
                til_bank.error = null
                viewModel.addBankAccount(this, bankName, bankCode, account)
                OKashRiskControlManager.uploadCommonInfoAsync("bank")
            }
        }
    }

    private fun setViewModel() {
        viewModel.loadBankList()
        // Each message from the view model is shown as a toast.
        viewModel.toastMessage.observe(this) {
            toast(it)
        }
        viewModel.bankList.observe(this) { bankList ->
            bankList?.let { list ->
                bank_spinner.setContentList(0, list, object : ViewItemCallback<BankItem> {
                    override fun onViewShown(contentView: View) {}

                    override fun onViewHidden(contentView: View) {}

                    override fun onItemBound(view: View, position: Int, item: BankItem) {
                        view.findViewById<TextView>(R.id.tv_item).text = item.name
                    }

                    // A null item returns early, keeping the previous bank selection.
                    override fun onItemClicked(contentView: View, position: Int, item: BankItem?) {
                        if (item == null) return
                        contentView.findViewById<TextView>(R.id.tv_content).text = item.name.toString()
                        bankName = item.name
                        bankCode = item.code
                    }

                }, { doNothing() })
            }
        }
        // Only true acts: it posts RefreshEvent on the default EventBus and then closes this
        // screen.
        viewModel.needVerify.observe(this) {
            if (it) {
                EventBus.getDefault().post(RefreshEvent())
                finish()
            }
        }
        viewModel.loading.observe(this) {
            showClickableLoader(it)
        }
    }

    companion object Launcher {
        /**
         * A null activity makes the call a no-op.
         */
        fun launch(activity: Activity?) {
            activity?.startActivity(Intent(activity, OKashBankActivity::class.java))
        }
    }
}

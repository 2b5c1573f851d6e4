/*
 * Shows a bank-account form that either lets the user pick a bank and type an account number, or,
 * when the has_bank_key argument is true, loads the saved account and shows it read-only.
 * onViewCreated reads that argument, wires the validate button, starts a load on the view model
 * and then observes its LiveData. An account result fills the fields and then loads the bank list,
 * and the bank-list result sets up the spinner and the edit/cancel toggle. A save result of true
 * promotes the working selection to the saved values and announces the change by local broadcast
 * and EventBus.
 */
package team.okash.module.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import team.okash.utils.hideKeyboard
import kotlinx.android.synthetic.main.okash_fragment_okash_bank.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.module.riskcontrol.OKashRiskControlManager
import unnamed.AccountChangedEvent
import unnamed.BankAccountResponse
import unnamed.BankItem
import team.okash.utils.showToast
import unnamed.BusEvent
import unnamed.OKashBaseFragment
import unnamed.ViewItemCallback
import unnamed.setClickListener
import unnamed.setVisible

class OKashBankFragment : OKashBaseFragment() {
    /**
     * Set from the fragment arguments in onViewCreated and treated as true when they are missing.
     */
    private var hasBankKey = false
    /**
     * Copied from the response's editable flag; the edit toggle is only offered when this and
     * hasBankKey are both true.
     */
    private var bankVerified = false
    private val viewModelLazy = viewModels<OKashBankViewModel>()
    private val viewModel get() = viewModelLazy.value


    companion object {
        fun newInstance(hasBankKey: Boolean): OKashBankFragment {
            return OKashBankFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("has_bank_key", hasBankKey)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.okash_fragment_okash_bank,
            container,
            false
        )
    }

    private fun observeViewModel() {
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            showToast(it)
        }
        viewModel.bankList.observe(viewLifecycleOwner) {
            bindBankList(it)
        }
        viewModel.bankAccount.observe(viewLifecycleOwner) {
            applyBankInfo(it)
        }
        viewModel.needVerify.observe(viewLifecycleOwner) {
            handleSaveResult(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            handleLoadingResult(it)
        }
    }

    private fun handleLoadingResult(loading: Boolean) {
        setLoadingState(loading)
    }

    /**
     * Null fields become empty strings. The list is loaded only after bankVerified is set, so
     * bindBankList already sees the right value when it decides whether to show the edit toggle.
     */
    private fun applyBankInfo(bankAccount: BankAccountResponse) {
        // Set Bank Account editable status
        bankVerified = bankAccount.editable

        bankName = bankAccount.bankName ?: ""
        bankCode = bankAccount.bankCode ?: ""
        accountNumber = bankAccount.accountNo ?: ""
        savedBankName = bankName
        savedBankCode = bankCode
        tv_content.text = bankAccount.bankName
        iv_drop_down.setVisible(false)
        et_bank_account.setText(bankAccount.accountNo)

        viewModel.loadBankList()
    }

    /**
     * Working selection, changed by spinner clicks; submitting returns silently while either is
     * empty.
     */
    var bankName: String = ""
    var bankCode: String = ""

    /**
     * Changed only when a save succeeds, and restored into the working selection when editing is
     * cancelled.
     */
    var savedBankName: String = ""
    var savedBankCode: String = ""

    /**
     * Last saved number. Cancelling puts it back into the text field.
     */
    var accountNumber: String = ""

    private var editing: Boolean = false

    private fun bindBankList(list: List<BankItem>?) {
        list ?: return
        if (hasBankKey && bankVerified) {
            action_bar?.showRightText(R.string.okash_bank_edit) {
                // Each tap flips the mode: edit becomes cancel, and cancel rolls back any unsaved
                // bank choice and account number.
                editing = !editing
                if (editing) {
                    action_bar?.setRightText(R.string.okash_bank_cancel)
                } else {
                    action_bar?.setRightText(R.string.okash_bank_edit)
                    tv_content.text = savedBankName
                    iv_drop_down.setVisible(false)
                    et_bank_account.setText(accountNumber)
                    bankName = savedBankName
                    bankCode = savedBankCode
                }

                // Runs for both directions, so the input, validate button, dropdown icon and
                // spinner lock always follow editing.
                et_bank_account?.isEnabled = editing
                btn_validate.setVisible(editing)
                iv_drop_down.setVisible(editing)
                bank_spinner.locked = !editing

            }
            // The spinner stays locked until edit is tapped.
            bank_spinner.locked = true
        } else if (hasBankKey) {
            bank_spinner.locked = true
        }

        // Passes -1 as the first argument when an account exists and 0 otherwise; the trailing
        // lambda hides the keyboard.
        bank_spinner.setContentList(if (hasBankKey) -1 else 0, list, object : ViewItemCallback<BankItem> {
            override fun onItemBound(view: View, position: Int, item: BankItem) {
                view.findViewById<TextView>(R.id.tv_item).text = item.name
            }

            // Updates only the label and the working selection, so cancel can still undo the
            // choice.
            override fun onItemClicked(contentView: View, position: Int, d: BankItem?) {
                d ?: return
                contentView.findViewById<TextView>(R.id.tv_content).text = d.name.toString()

                bankName = d.name
                bankCode = d.code
            }

            override fun onViewShown(contentView: View) {
            }

            override fun onViewHidden(contentView: View) {
            }
        }
        ) { activity?.hideKeyboard() }
    }

    /**
     * A false result leaves the saved values untouched.
     */
    private fun handleSaveResult(result: Boolean) {
        if (result) {
            // Reads the field when the result arrives, not when the request was sent.
            accountNumber = et_bank_account?.text.toString().trim()
            savedBankName = bankName
            savedBankCode = bankCode
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
            EventBus.getDefault().post(AccountChangedEvent())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as true, so a bare instance behaves as if an account already
        // exists.
        hasBankKey = arguments?.getBoolean("has_bank_key", true) ?: true
        action_bar.setElevation(0.0f)
        // The input and the validate button are usable only when there is no existing account.
        et_bank_account?.isEnabled = !hasBankKey
        btn_validate.setVisible(!hasBankKey)

        btn_validate?.setClickListener {
            // This local shadows the property, which keeps the last saved number until a save
            // succeeds.
            val accountNumber = et_bank_account?.text.toString().trim()
            
            OKashAnalytics.trackLocalEvent("bankaccount_validate_click")
            OKashAnalytics.reportOpayEvent("OK_BOK_account_btn_click")

            // No error is shown when no bank is selected; the tap is simply ignored.
            if (bankName.isNullOrEmpty() || bankCode.isNullOrEmpty()) {
                return@setClickListener
            }

            if (accountNumber.isBlank()) {
                til_bank.error = getString(R.string.okash_blank_field)
                et_bank_account.requestFocus()
                return@setClickListener
            }

            til_bank.error = null
            val activity = activity ?: return@setClickListener
            viewModel.addBankAccount(activity, bankName, bankCode, accountNumber)
            OKashRiskControlManager.uploadCommonInfoAsync("bank")
            OKashAnalytics.reportOpayEvent("OK_BOK_account_btn_submit_verified")
        }

        // Both paths end in loadBankList, the account path through applyBankInfo.
        if (hasBankKey) {
            viewModel.loadBankAccount()
        } else {
            viewModel.loadBankList()
        }

        observeViewModel()
        
        OKashAnalytics.reportOpayEvent("OK_BOK_account_show")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BusEvent) {
        // Runs the same checks as the validate button, but also passes the event payload to
        // addBankAccount.
        if (event.payload.busType == 12) {
            if (bankName.isNullOrEmpty() || bankCode.isNullOrEmpty()) {
                return
            }

            val accountNumber = et_bank_account?.text.toString().trim()

            if (accountNumber.isBlank()) {
                til_bank.error = getString(R.string.okash_blank_field)
                et_bank_account.requestFocus()
                return
            }

            // Does nothing if the fragment has no activity.
            val activity = activity ?: return
            viewModel.addBankAccount(activity, bankName, bankCode, accountNumber, event.payload)

        }
    }
}

/*
 * Collects a card number, expiry and CVV to repay a loan. It checks them locally, passes them to
 * the view model to bind the card, then charges the card through the Paystack SDK using the key,
 * reference and access code in the bind result. onViewCreated reads the repayment request and the
 * display amount from the arguments, then builds the date picker, wires the listeners and
 * subscribes to the view model's LiveData, in that order. The validators and the picker write
 * cardNumber, expiryMonth, expiryYear and cvv; the confirm dialog and the bind-result observer
 * read them back. After a charge succeeds, the status check is handed to the view model.
 */
package team.okash.module.repaymentcard

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.textfield.TextInputLayout
import com.bridenia.cash.credit.okash.core.util.doNothing
import com.okash.nigeria.paystack.model.Card
import com.okash.nigeria.paystack.model.Charge
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashCardEditText
import team.okash.android.widget.OKashCardNumTipTextView
import team.okash.android.widget.OKashClickableEditText
import team.okash.bean.RepayReq
import team.okash.module.account.CardType
import team.okash.module.loan.dialog.OKashPaymentDialog
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.utils.createCardInfoErrorDialog
import team.okash.utils.hideKeyboard
import team.okash.utils.hideKeyboard
import unnamed.AmountFormatter
import unnamed.ApplicationHolder
import unnamed.BaseAnalyticsFragment
import unnamed.CrashReporter
import com.okash.nigeria.paystack.PaymentCallback
import com.okash.nigeria.paystack.Paystack
import unnamed.ConfigCache
import unnamed.addTextChangedListener
import unnamed.TimePickerBuilder
import unnamed.TimePickerView
import com.okash.nigeria.paystack.Transaction
import unnamed.unboxDoubleOrDefault
import unnamed.isDebug
import androidx.core.view.isVisible
import unnamed.log
import unnamed.onClick
import unnamed.postOnMainThread
import unnamed.parseDoubleOrDefault
import unnamed.parseIntOrDefault

class OKashRepaymentBindCardFragment : BaseAnalyticsFragment() {

    companion object Factory {
        /**
         * Stores the request as a parcelable under "key_repayment_req" and the amount text under
         * "key_real_amount". onViewCreated returns before any setup if either key is missing, so
         * callers must supply both.
         */
        fun newInstance(params: RepayReq, realAmount: String): OKashRepaymentBindCardFragment {
            val fragment = OKashRepaymentBindCardFragment()
            val bundle = Bundle().apply {
                putParcelable("key_repayment_req", params)
                putString("key_real_amount", realAmount)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel by viewModels<OKashRepaymentBindCardModel>()
    /**
     * Holds the first six digits most recently sent for a card-type lookup, so a lookup runs only
     * when that prefix changes. It is reset to empty when fewer than six digits remain.
     */
    private var cardBin = ""
    private lateinit var mRepayReq: RepayReq
    private var applyId: String? = null
    private var couponId: String? = null
    private var cardNumber = ""
    private var expiryMonth = 0
    private var expiryYear = 0
    private var cvv = ""
    /**
     * Taken from mRepayReq.amount and passed only to bindCard. The pay button, the dialog and the
     * charge use realAmount instead.
     */
    private var amount = 0.0 // 自定义换款金额
    private var datePicker: TimePickerView? = null
    /**
     * Stays 0 until a known card type is reported, and is passed to the payment dialog as the card
     * icon.
     */
    private var cardIconRes = 0 //当前的卡类型

    /**
     * Amount text from the arguments. It is shown on the pay button and in the dialog, and parsed
     * into the charge amount.
     */
    private var realAmount = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       return  inflater.inflate(R.layout.okash_fragment_repayment_bind_card, container, false)
    }

    /**
     * Builds a picker that shows only the month and year columns (the first two type flags). It
     * ranges from January 1 of the current year to December 2099 and starts at today's date.
     */
    private fun initDatePicker() {
        // Notes: 注意月份是从0~11，而不是1~12
        val startDate = Calendar.getInstance().apply { set(get(Calendar.YEAR), 0, 1) }
        val selectedData = Calendar.getInstance()
        val endDate = Calendar.getInstance().apply { set(2099, 11, 1) }

        datePicker = TimePickerBuilder(activity) { date, _ ->
            try {
                // Parses the picked date as "MM-yy": March 2027 gives "03-27", so expiryMonth
                // becomes 3, expiryYear becomes 27 and the field shows "03/27".
                SimpleDateFormat("MM-yy").format(date).split("-").let {
                    expiryMonth = it[0].parseIntOrDefault(0)
                    expiryYear = it[1].parseIntOrDefault(0)
                    view!!.findViewById<OKashClickableEditText>(R.id.et_expiry_date)
                            .setText("${it[0]}/${it[1]}")
                }
            } catch (e: Exception) {
                // A parse or view-lookup failure is logged and reported, not rethrown, so the
                // expiry fields keep their previous values.
                log(e)
                CrashReporter.getInstance().recordException(e)
            }
        }
                .setSubmitText(getString(R.string.okash_ok).uppercase(Locale.getDefault()))
                .setCancelText(getString(R.string.okash_btn_cancel).uppercase(Locale.getDefault()))
                .setTextSize(18)
                .setSubmitColor(ContextCompat.getColor(ApplicationHolder.application, R.color.okash_theme))
                .setCancelColor(ContextCompat.getColor(ApplicationHolder.application, R.color.okash_text_999))
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setLabel("", "/", "", "", "", "")
                .isCenterLabel(true)
                .setTextColorOut(
                        ContextCompat.getColor(
                                ApplicationHolder.application,
                                R.color.okash_text_999
                        )
                )
                .setBgColor(
                        ContextCompat.getColor(
                                ApplicationHolder.application,
                                R.color.white
                        )
                )
                .setTextColorCenter(
                        ContextCompat.getColor(
                                ApplicationHolder.application,
                                R.color.okash_text_333
                        )
                )
                .setDate(selectedData)
                .setLayoutMargin(40, 0, -40, 0, 0, 0)
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(2f)
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build()
    }

    private fun initListener() {
        view!!.findViewById<OKashActionBar>(R.id.action_bar).setBackNavigationListener {
            activity?.hideKeyboard()
            activity?.onBackPressed()
        }

        // Limits input to the VISA length until the server reports a card type, which may change
        // the limit.
        view!!.findViewById<OKashCardEditText>(R.id.et_card).setMaxLength(CardType.VISA.length)

        view!!.findViewById<OKashCardEditText>(R.id.et_card).apply {
            addTextChangedListener {
                //判断银行卡号
                val input = it?.toString()
                if (!input.isNullOrEmpty()) {
                    // Spaces are stripped before taking the prefix: "5399 8312 3" becomes
                    // "539983123", and the prefix is "539983".
                    val bin = input.replace(" ", "")
                    // Typing more digits after the first six does not query again; only a changed
                    // prefix does.
                    if (bin.length >= 6 && cardBin != bin.substring(0, 6)) {
                        cardBin = bin.substring(0, 6)
                        //请求服务端，获取卡类型
                        view!!.findViewById<ImageView>(R.id.card_type_iv)?.isVisible = false
                        viewModel.queryCardType(cardBin,this@OKashRepaymentBindCardFragment)
                    } else if (bin.length < 6) {
                        cardBin = ""
                        view!!.findViewById<ImageView>(R.id.card_type_iv)?.isVisible = false
                    }
                }

            }
            // 银行卡，输入框
            setOnFocusChangeListener { _, hasFocus ->
                val tip = ConfigCache.getString("bindcard_recommend_bank_message", "")
                // Returns early when the tip view is absent or the configured tip is empty,
                // leaving the hint unchanged.
                if(view!!.findViewById<OKashCardNumTipTextView>(R.id.cardnum_tip)==null||tip.isEmpty()){return@setOnFocusChangeListener}
                view!!.findViewById<OKashCardNumTipTextView>(R.id.cardnum_tip)
                    ?.setText(tip)
                view!!.findViewById<OKashCardNumTipTextView>(R.id.cardnum_tip)?.isVisible=hasFocus
                // When focused, the tip view is visible and the hint is plain; when unfocused, the
                // tip is appended to the hint in parentheses.
                if(hasFocus){
                    view!!.findViewById<TextInputLayout>(R.id.til_card).hint = getString(R.string.okash_card_number)
                }else{
                    view!!.findViewById<TextInputLayout>(R.id.til_card).hint = getString(R.string.okash_card_number)+"("+tip+")"
                }
            }

            // Focuses the card field but keeps the keyboard hidden on entry.
            requestFocus()
            hideKeyboard()
        }

        view!!.findViewById<Button>(R.id.btn_pay).apply {
            visibility = View.VISIBLE
            text = getString(R.string.okash_btn_pay, AmountFormatter.formatNairaFromText(realAmount))
            onClick {
                // Validation stops at the first failing field, which shows its error; later fields
                // are not checked. The local event below is tracked on every click, valid or not.
                if (validateAll()) {
                    activity?.hideKeyboard()
                    trackCardPayClick()
                    showDialog()
                }
                OKashAnalytics.trackLocalEvent("Add_bank_card_confirm_click")
            }
        }


        // Tapping the expiry layout opens the picker through dismissDatePicker.
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).apply {
            onClick {
                dismissDatePicker()
            }
        }


    }

    /**
     * Checks card, then expiry, then CVV. Each check that passes stores its value in the fields
     * that bindCard later reads.
     */
    private fun validateAll(): Boolean = validateCardNumber() && validateExpiry() && validateCvv()

    /**
     * Hides the keyboard, shows the picker, then moves focus to the expiry layout.
     */
    private fun dismissDatePicker() {
        // Notes: 先隐藏键盘
        activity?.hideKeyboard()
        datePicker?.show()
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).requestFocus()
    }

    /**
     * The trimmed CVV must be exactly three characters: "12" and "1234" both fail. On success it
     * is stored in cvv and the error is cleared.
     */
    private fun validateCvv() =
            view!!.findViewById<EditText>(R.id.et_cvv).text.toString().trim()
                    .let { cvvText ->
                        if (TextUtils.isEmpty(cvvText) || cvvText.length != 3) {
                            trackCardPayClick()
                            showCvvError()
                            return@let false
                        }
                        cvv = cvvText
                        view!!.findViewById<TextInputLayout>(R.id.til_cvv).error = ""
                        view!!.findViewById<TextInputLayout>(R.id.til_cvv).isErrorEnabled = false
                        return@let true
                    }

    /**
     * Uses the month and year written by the picker. If no date was picked, the month is 0 and
     * fails the 1..12 range.
     */
    private fun validateExpiry(): Boolean {
        if (!isExpiryValid(expiryMonth, expiryYear)) {
            trackCardPayClick()
            showExpiryError()
            return false
        }
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).error = ""
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).isErrorEnabled = false
        return true
    }

    private fun validateCardNumber(): Boolean {
        // After trimming and removing spaces, the number must have 16 to 20 characters: a 19-digit
        // number passes and a 15-digit one fails.
        val numberText = view!!.findViewById<OKashCardEditText>(R.id.et_card).text.toString().trim().replace(" ", "")
        if (TextUtils.isEmpty(numberText) || numberText.length < 16 || numberText.length > 20) {
            trackCardPayClick()
            showCardNumberError()
            return false
        }
        cardNumber = numberText
        view!!.findViewById<TextInputLayout>(R.id.til_card).error = ""
        view!!.findViewById<TextInputLayout>(R.id.til_card).isErrorEnabled = false
        return true
    }

    /**
     * Compares two-digit years. In June 2025, currentMonth is 6 and currentYear is 25: month 6,
     * year 25 passes, month 5, year 25 fails, and month 1, year 26 passes.
     */
    private fun isExpiryValid(month: Int, year: Int): Boolean {
        val calendar = Calendar.getInstance()
        val currentMonth = calendar[Calendar.MONTH] + 1
        val currentYear = calendar[Calendar.YEAR] % 100

        return month in 1..12 && (currentYear < year || currentYear == year && currentMonth <= month)
    }

    /**
     * Each show…Error method marks its layout with an error, may move focus to the field and turns
     * loading off. This lets the bind observer reuse them after the SDK checks.
     */
    private fun showCardNumberError() {
        view!!.findViewById<TextInputLayout>(R.id.til_card).isErrorEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.til_card).error = getString(R.string.okash_card_number_check_error)
        view!!.findViewById<OKashCardEditText>(R.id.et_card).requestFocus()
        setLoadingState(false)
    }

    private fun showExpiryError() {
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).isErrorEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.til_expiry_date).error = getString(R.string.okash_card_expiry_date_check_error)
        setLoadingState(false)
    }

    private fun showCvvError() {
        view!!.findViewById<TextInputLayout>(R.id.til_cvv).isErrorEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.til_cvv).error = getString(R.string.okash_card_cvv_check_error)
        view!!.findViewById<EditText>(R.id.et_cvv).requestFocus()
        setLoadingState(false)
    }


    private fun observeViewModel() {
        // Null is ignored. A known type string sets the icon and the length limit; any other value
        // falls back to the VERVE length and hides the icon.
        viewModel.cardType.observe(this) { cardType ->
            cardType ?: return@observe
            // 成功回调，设置当前支持的银行卡
            when (cardType) {
                CardType.MASTER.type -> showCardType(CardType.MASTER)
                CardType.VISA.type -> showCardType(CardType.VISA)
                CardType.VERVE.type -> showCardType(CardType.VERVE)
                else -> {
                    // 默认按 VERVE 的长度限制卡号
                    view!!.findViewById<OKashCardEditText>(R.id.et_card).setMaxLength(CardType.VERVE.length)
                    view!!.findViewById<ImageView>(R.id.card_type_iv)?.isVisible = false
                }
            }
        }

        viewModel.errorMsg.observe(this) {
            // 错误处理
            showErrorMsg(it)
        }

        viewModel.loading.observe(this) {
            setLoadingState(it)
        }

        // A finish event sends a local broadcast with this action string to in-app receivers.
        viewModel.finishEvent.observe(this) {
            // 发送用户信息变化广播
            activity?.let { activity ->
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("team.okash.actionuser_info_changed_action"))
            }
        }

        // When the public key is null or empty, debug builds throw, while other builds turn
        // loading off and stop without charging.
        viewModel.bindCardResult.observe(this) { rsp ->
            val it = rsp ?: return@observe
            it.pubKey.let { key ->
                if (key.isNullOrEmpty()) {
                    if (isDebug()) {
                        throw IllegalStateException("public key should not be null")
                    }
                    setLoadingState(false)
                    return@observe
                }

                log(it.pubKey)
                Paystack.setPublicKey(it.pubKey)

                // Built from the values the validators stored at click time, so edits made after
                // confirming are not included.
                val card = Card.Builder(cardNumber, expiryMonth, expiryYear, cvv).build()

                // The SDK's own number, expiry and CVC checks run next. Each failure shows the
                // matching field error and stops before charging.
                if (!card.validNumber()) {
                    showCardNumberError()
                    return@observe
                }
                if (!card.validExpiryDate()) {
                    showExpiryError()
                    return@observe
                }
                if (!card.validCVC()) {
                    showCvvError()
                    return@observe
                }

                setLoadingState(true)
                val charge = Charge().apply {
                    setCard(card)
                    // realAmount is parsed as a double and truncated: "2500.75" gives 2500, and
                    // unparseable text gives 0.
                    setAmount(realAmount.parseDoubleOrDefault(0.0).toInt())
                    // A null email is replaced with an empty string.
                    setEmail(it.email ?: "")
                    setReference(it.reference)
                    setAccessCode(it.accessCode)
                }
                activity?.let { activity ->
                    Paystack.chargeCard(activity, charge, object : PaymentCallback {
                        // After the SDK reports success, the reference is passed to the view
                        // model's getStatus with the fragment and the listed arguments.
                        override fun onSuccess(transaction: Transaction) {
                            // Notes: 向后台发起 reference 匹配查询请求
                            viewModel.getStatus(it.reference, 3, this@OKashRepaymentBindCardFragment, 3000)
                        }

                        // Turns loading off and shows the SDK message in a dialog, or an empty
                        // message when the error has none.
                        override fun onError(e: Throwable?, transaction: Transaction) {
                            setLoadingState(false)
                            showCardInfoErrorTipDialog(e?.message ?: "")
                        }

                        override fun onStart(transaction: Transaction) {
                            setLoadingState(true)
                        }
                    })
                }
            }
        }
    }

    /**
     * Posts the dialog 300 ms later on the main thread. If the activity is gone by then, nothing
     * is shown.
     */
    private fun showCardInfoErrorTipDialog(error: String) {
        postOnMainThread(300) {
            val errorText = error
            activity?.let {
                showDialog(createCardInfoErrorDialog(it, errorText) {
                    // hear, do nothing
                    doNothing()
                })
                it.hideKeyboard()
            }
        }
    }

    /**
     * Records the type's icon for the payment dialog, sets that type's length limit and shows the
     * icon.
     */
    private fun showCardType(type: CardType) {
        cardIconRes = type.icon
        view!!.findViewById<OKashCardEditText>(R.id.et_card).setMaxLength(type.length)
        view!!.findViewById<ImageView>(R.id.card_type_iv)?.isVisible = true
        view!!.findViewById<ImageView>(R.id.card_type_iv)?.setImageResource(cardIconRes)
    }
    /**
     * Shows a confirmation with realAmount, the card number and the icon. On confirm it calls
     * bindCard with an empty applyId if none was given, plus amount and couponId from the request.
     * The reply arrives through the bindCardResult observer, and risk info tagged "card" is
     * uploaded.
     */
    private fun showDialog() {
        activity?.let {
            OKashPaymentDialog(it,false).showPaymentDialog(
                realAmount,
                cardNumber,
                cardIconRes
            ) {

                activity?.hideKeyboard()

                viewModel.bindCard(
                    applyId ?: "",
                    cardNumber,
                    cvv,
                    expiryMonth,
                    expiryYear,
                    amount,
                    couponId,
                    this@OKashRepaymentBindCardFragment
                )

                OKashRiskControlManager.uploadCommonInfoAsync("card")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments return here, so no listeners, picker or observers are set up.
        mRepayReq = arguments?.getParcelable("key_repayment_req") ?: return
        realAmount = arguments?.getString("key_real_amount") ?: return
        amount = mRepayReq.amount.unboxDoubleOrDefault()
        couponId = mRepayReq.couponId
        applyId = mRepayReq.applyId
        initDatePicker()
        initListener()
        observeViewModel()

        // Initializes the SDK once, with the application context.
        if (!Paystack.isPaystackInitialized()) {
            Paystack.initPaystack(activity?.applicationContext)
        }
        // 埋点：bindcard_input页面展示
        OKashAnalytics.trackLocalEvent("card_input_page_show")
        OKashAnalytics.trackLocalEvent("Add_bank_card_show")
    }

    /**
     * For "show_bind_card_dialog_type", shows the "card_error_msg_key" extra. When that extra is
     * null or empty, the generic network error text is shown instead.
     */
    override fun onBroadcastReceived(action: String?, data: Intent?) {
        when (action) {
            "show_bind_card_dialog_type" -> {
                showCardInfoErrorTipDialog(data?.getStringExtra("card_error_msg_key").takeUnless { it.isNullOrEmpty() }
                        ?: getString(R.string.okash_net_error_msg))

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from each failing validator and again for a valid pay click, so one click can record
     * several events.
     */
    private fun trackCardPayClick() {
        OKashAnalytics.trackLocalEvent("card_pay_click")
    }



}

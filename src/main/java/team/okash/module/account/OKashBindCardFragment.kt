/*
 * Runs a card-binding screen: the user types a card number, picks an expiry month and year from a
 * picker, enters a CVV and confirms a payment dialog. The validators and the picker callback store
 * the field values, and confirming the dialog passes them to the view model's bindCard. The bind
 * response the view model then publishes supplies a public key, email, reference and access code,
 * which are used to build a Charge for BuildConfig.chargeCard. A successful charge hands the
 * reference to queryBindStatus, and a bind-success event becomes a local broadcast. The view model
 * also publishes the amount, the card type looked up from the first six digits, the loading state
 * and error text, and the fragment renders each of them.
 */
package team.okash.module.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.textfield.TextInputLayout
import com.bridenia.cash.credit.okash.core.util.doNothing
import com.okash.nigeria.paystack.BuildConfig
import com.okash.nigeria.paystack.PaymentGateway
import com.okash.nigeria.paystack.PaymentTransaction
import com.okash.nigeria.paystack.model.Card
import com.okash.nigeria.paystack.model.Charge

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashCardEditText
import team.okash.android.widget.OKashCardNumTipTextView
import team.okash.android.widget.OKashClickableEditText
import team.okash.bean.BindCardRsp
import team.okash.module.card.OKashBindCardModel
import team.okash.module.loan.dialog.OKashPaymentDialog
import team.okash.module.riskcontrol.OKashRiskControlManager
import team.okash.utils.createCardInfoErrorDialog
import team.okash.utils.hideKeyboard
import team.okash.utils.toggleKeyboard

import unnamed.AmountFormatter
import unnamed.ApplicationHolder
import unnamed.OKashBaseFragment
import unnamed.ConfigCache
import unnamed.CrashReporter
import unnamed.TimePickerBuilder
import unnamed.TimePickerView
import unnamed.addTextChangedListener
import unnamed.isLogEnabled
import unnamed.log
import unnamed.parseIntOrDefault
import unnamed.postOnMainThread
import unnamed.setClickListener
import unnamed.setVisible

class OKashBindCardFragment : OKashBaseFragment() {
    private val cardViewModel: OKashBindCardModel by viewModels()
    /**
     * Last six-digit prefix sent for a type lookup. It is reset to empty when fewer than six
     * digits remain, so retyping the same prefix triggers a new lookup.
     */
    private var cardBin = ""
    /**
     * Set only by validateCardNumber, with spaces stripped. The payment dialog and
     * onBindCardResponse read it, so validation must run before either of them.
     */
    private var cardNumber = ""
    /**
     * Set from the expiry picker together with expiryYear. Both stay 0 until a date is picked, and
     * month 0 fails isExpiryValid.
     */
    private var expiryMonth = 0
    private var expiryYear = 0
    /**
     * Set only by validateCvv, after its three-character check passes.
     */
    private var cvv = ""
    /**
     * Latest amount from the view model. When it goes onto the Charge it is truncated with
     * toInt(), so 250.9 becomes 250.
     */
    private var amount = 0.0
    /**
     * Icon of the last matched CardType, which the payment dialog shows. It stays 0 until a type
     * matches.
     */
    private var cardIconRes = 0

    private var datePicker: TimePickerView? = null

    /**
     * Alias for cardViewModel; both names reach the same instance.
     */
    private val bindCardModel: OKashBindCardModel
        get() = cardViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.okash_fragment_okash_bind_card, container, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers are tied to the fragment's lifecycle rather than its view's. They are
        // registered once per fragment instance, so recreating the view does not add duplicate
        // observers.
        observeEvents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker must exist before initListeners runs, because the expiry field's click calls
        // datePicker?.show(), which does nothing while the picker is null.
        initDatePicker()
        initListeners()
        observeViewModel()
        // The SDK is initialized with the application context only while isSdkInitialized()
        // reports false, so later visits skip this step.
        if (!BuildConfig.isSdkInitialized()) {
            BuildConfig.initialize(activity?.applicationContext)
        }
        OKashAnalytics.trackLocalEvent("card_input_page_show")
        OKashAnalytics.reportEvent("OK_Bcard_show")
    }

    private fun observeViewModel() {
        bindCardModel.fetchPaymentAmount(this)
        // These observers use viewLifecycleOwner, so they stop with the view and are added again
        // each time onViewCreated runs.
        bindCardModel.getPaymentAmount().observe(viewLifecycleOwner) { amount: Double ->
            onAmountChanged(amount)
        }
        bindCardModel.getCardType().observe(viewLifecycleOwner) { attr: String? ->
            onCardTypeDetected(attr)
        }
        bindCardModel.getLoading().observe(viewLifecycleOwner) { loading: Boolean ->
            onLoadingChanged(loading)
        }
    }

    private fun observeEvents() {
        bindCardModel.getPaymentError().observe(this) { errMsg: String ->
            showToast(errMsg)
        }
        bindCardModel.getBindSuccess().observe(this) { user_info_changed: Void? ->
            onUserInfoChanged(user_info_changed)
        }
        bindCardModel.getBindResult().observe(this) { bindCardResponse: BindCardRsp ->
            onBindCardResponse(bindCardResponse)
        }
    }

    /**
     * Stores the amount for the Charge and the dialog. The tips format string receives the
     * formatNaira result in two placeholders.
     */
    private fun onAmountChanged(amount: Double) {
        this.amount = amount
        val tipsTextView: TextView? = view?.findViewById<TextView?>(R.id.tv_tips_1)
        if (tipsTextView != null) {
            val format = getString(R.string.okash_card_tips_1)
            tipsTextView.text = String.format(
                format,
                AmountFormatter.formatNaira(amount),
                AmountFormatter.formatNaira(amount)
            )
        }
    }

    /**
     * Maps the looked-up string to a CardType. A null result changes nothing, and an unknown
     * string caps the field at VERVE's length and hides the icon.
     */
    private fun onCardTypeDetected(attr: String?) {
        if (attr == null) return
        when (attr) {
            CardType.MASTER.type -> {
                applyCardType(CardType.MASTER)
            }

            CardType.VISA.type -> {
                applyCardType(CardType.VISA)
            }

            CardType.VERVE.type -> {
                applyCardType(CardType.VERVE)
            }

            else -> {
                requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.setMaxLength(CardType.VERVE.length)
                view?.findViewById<ImageView?>(R.id.card_type_iv)?.setVisible(false)
            }
        }
    }

    private fun showToast(errMsg: String) {
        showErrorMsgDefault(errMsg)
    }

    private fun onLoadingChanged(loading: Boolean) {
        setLoadingState(loading)
    }

    /**
     * The Void payload is ignored: every bind-success event sends the same local broadcast, and
     * nothing is sent once the fragment has no activity.
     */
    private fun onUserInfoChanged(user_info_changed: Void?) {
        val s = activity ?: return
        val intent = Intent("team.okash.actionuser_info_changed_action")
        LocalBroadcastManager
            .getInstance(s)
            .sendBroadcast(intent)
    }

    /**
     * The public key must be set on the SDK before charging. A null or empty key stops here and
     * clears loading without charging.
     */
    private fun onBindCardResponse(result: BindCardRsp) {
        val pubKey = result.pubKey
        if (pubKey?.isNotEmpty() != true) {
            if (isLogEnabled()) {
                error("public key should not be null")
            }
            setLoadingState(false)
            return
        }
        log(result.pubKey)
        BuildConfig.setPublicKey(result.pubKey)

        // The SDK's card checks run on the values that validateAllFields stored. Each failure
        // marks its field and clears loading before any charge is made.
        val card = Card.Builder(cardNumber, expiryMonth, expiryYear, cvv).build()
        if (!card.validNumber()) {
            showCardNumberError()
            return
        }

        if (!card.validExpiryDate()) {
            showExpiryError()
            return
        }

        if (!card.validCVC()) {
            showCvvError()
            return
        }

        // Nothing in the success callback below turns loading off again; onError and the view
        // model's loading state do.
        setLoadingState(true)
        val charge = Charge()
        charge.setCard(card)
        charge.setAmount(amount.toInt())
        // A missing email becomes an empty string. The reference and access code are passed
        // straight from the response.
        charge.setEmail(result.email ?: "")
        charge.setReference(result.reference)
        charge.setAccessCode(result.accessCode)

        val activity = activity ?: return

        // The callback is an anonymous object, so this@OKashBindCardFragment is needed to pass the
        // fragment rather than the callback.
        BuildConfig.chargeCard(activity, charge, object : PaymentGateway.ChargeCallback {
            override fun onSuccess(transaction: PaymentTransaction) {
                // Binding is not finished here. The reference goes to queryBindStatus, and the
                // fragment's next step comes from the view model events it observes.
                bindCardModel.queryBindStatus(
                    result.reference,
                    3,
                    this@OKashBindCardFragment,
                    3000L
                )
            }

            // A null error shows an empty message in the dialog.
            override fun onError(error: Throwable?, transaction: PaymentTransaction) {
                setLoadingState(false)
                showCardInfoErrorDialog(error?.message ?: "")
            }

            // Loading is switched on again before the SDK's validation step.
            override fun beforeValidate(transaction: PaymentTransaction) {
                setLoadingState(true)
            }
        })
    }

    /**
     * Records the icon for the payment dialog, caps the card field at the type's length and shows
     * the icon.
     */
    private fun applyCardType(cardType: CardType) {
        cardIconRes = cardType.icon
        requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.setMaxLength(cardType.length)
        view?.findViewById<ImageView?>(R.id.card_type_iv)?.setVisible(true)
        view?.findViewById<ImageView?>(R.id.card_type_iv)?.setImageResource(cardIconRes)
    }

    /**
     * The task is posted with a 300 ms delay, and activity is read again inside it because the
     * fragment may be detached by the time it runs. The keyboard is hidden after the dialog is
     * shown.
     */
    private fun showCardInfoErrorDialog(message: String) {
        postOnMainThread(300L) {

            val s = activity
            if (s == null) {
                return@postOnMainThread
            }

            showDialog(
                createCardInfoErrorDialog(
                    s,
                    message
                ) { doNothing() }
            )

            activity?.hideKeyboard()
        }
    }

    /**
     * Each show*Error method clears loading because onBindCardResponse may call it after loading
     * has already been switched on.
     */
    private fun showCardNumberError() {
        requireView().findViewById<TextInputLayout?>(R.id.til_card)?.isErrorEnabled = true
        requireView().findViewById<TextInputLayout?>(R.id.til_card)?.error =
            getString(R.string.okash_card_number_check_error)
        requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.requestFocus()
        setLoadingState(false)
    }

    private fun showExpiryError() {
        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)?.isErrorEnabled = true
        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)?.error =
            getString(R.string.okash_card_expiry_date_check_error)

        setLoadingState(false)
    }

    private fun showCvvError() {
        requireView().findViewById<TextInputLayout?>(R.id.til_cvv)?.isErrorEnabled = true
        requireView().findViewById<TextInputLayout?>(R.id.til_cvv)?.error =
            getString(R.string.okash_card_cvv_check_error)
        requireView().findViewById<EditText?>(R.id.et_cvv)?.requestFocus()
        setLoadingState(false)
    }

    private fun initListeners() {
        requireView().findViewById<OKashActionBar?>(R.id.action_bar)
            ?.setBackNavigationListener {
                activity?.hideKeyboard()
                activity?.onBackPressed()
            }

        // Until a type is known, the field is capped at VISA's length; applyCardType and
        // onCardTypeDetected change the cap later.
        requireView().findViewById<OKashCardEditText?>(R.id.et_card)
            ?.setMaxLength(CardType.VISA.length)

        requireView().findViewById<OKashCardEditText?>(R.id.et_card)
            ?.addTextChangedListener { editable ->
                val text = editable?.toString()
                // Spaces are stripped before the prefix is taken. A lookup fires only when the
                // first six digits differ from cardBin, so typing a seventh digit does not
                // refetch. Dropping below six digits clears cardBin, and an empty field skips both
                // branches.
                if (text?.isNotEmpty() == true) {
                    text?.replace(" ", "")?.let {
                        if (it.length >= 6
                            && cardBin != it.substring(
                                0,
                                6
                            )
                        ) {
                            cardBin = it.substring(0, 6)
                            view?.findViewById<ImageView?>(R.id.card_type_iv)?.setVisible(false)
                            bindCardModel.fetchCardType(cardBin, this)
                        } else if (it.length < 6) {
                            cardBin = ""
                            view?.findViewById<ImageView?>(R.id.card_type_iv)?.setVisible(false)
                        }
                    }
                }
            }

        requireView().findViewById<OKashCardEditText?>(R.id.et_card)
            ?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                onCardNumFocusChange(
                    view,
                    hasFocus
                )
            }
        // The card field takes focus and the keyboard opens as soon as the listeners are set up.
        requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.requestFocus()
        requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.toggleKeyboard()

        requireView().findViewById<Button?>(R.id.btn_pay)?.apply {
            visibility = View.VISIBLE
            // validateAllFields short-circuits, so only the first failing field shows an error.
            // Each failing validator logs card_pay_click itself, and the success path logs it
            // here, so one tap records the event once either way.
            setClickListener {
                OKashAnalytics.reportEvent("OK_Bcard_btn_click")
                if (validateAllFields()) {
                    trackPayClick()
                    showPaymentDialog()
                    OKashAnalytics.reportEvent("OK_Bcard_btn_submit_verified")
                }
            }
        }

        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)
            ?.setClickListener {
                resetFocus()
            }
    }

    /**
     * The range starts on the first day of month 0 of the current year, since Calendar months are
     * 0-based. It ends at month index 11 of 2099, and the picker opens on today.
     */
    private fun initDatePicker() {
        val startDate = Calendar.getInstance()
        startDate.set(startDate.get(Calendar.YEAR), 0, 1)
        val startDefaultDate = Calendar.getInstance()
        val endDefaultDate = Calendar.getInstance()
        endDefaultDate.set(2099, 11, 1)
        val picker = TimePickerBuilder(activity) { date, v ->
            onExpiryDateSelected(date, v)
        }
        picker.setSubmitText(getString(R.string.okash_ok).uppercase())
        picker.setCancelText(getString(R.string.okash_btn_cancel).uppercase())
        picker.setContentTextSize(18)
        picker.setSubmitColor(ContextCompat.getColor(ApplicationHolder.application, team.okash.R.color.okash_theme))
        picker.setCancelColor(ContextCompat.getColor(ApplicationHolder.application, team.okash.R.color.okash_text_999))
        // Only the first two of the six flags are true, and '/' is the label in the second slot.
        picker.setType(booleanArrayOf(true, true, false, false, false, false))
        picker.setLabel("", "/", "", "", "", "")
        picker.isCenterLabel(true)
        picker.setDividerColor(ContextCompat.getColor(ApplicationHolder.application, team.okash.R.color.okash_text_999))
        picker.setBgColor(ContextCompat.getColor(ApplicationHolder.application, team.okash.R.color.white))
        picker.setTextColorCenter(ContextCompat.getColor(ApplicationHolder.application, team.okash.R.color.okash_text_333))
        picker.setDate(startDefaultDate)
        picker.setTextXOffset(40, 0, -40, 0, 0, 0)
        picker.setRangeDate(startDate, endDefaultDate)
        picker.setLineSpacingMultiplier(2f)
        picker.setDecorView(null)
        datePicker = picker.build()
    }

    private fun resetFocus() {
        activity?.hideKeyboard()
        datePicker?.show()
        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)?.requestFocus()
    }

    private fun validateAllFields(): Boolean {
        return validateCardNumber() && validateExpiryDate() && validateCvv()
    }

    private fun validateCvv(): Boolean {
        val cvv =
            requireView().findViewById<EditText?>(R.id.et_cvv)?.text?.toString()?.trim()
        // TextUtils.isEmpty covers null. Anything other than exactly three characters after
        // trimming fails, so both '12' and '1234' are rejected.
        if (TextUtils.isEmpty(cvv) || cvv?.length != 3) {
            trackPayClick()
            showCvvError()
            return false
        }

        this.cvv = cvv
        requireView().findViewById<TextInputLayout?>(R.id.til_cvv)?.error = ""
        requireView().findViewById<TextInputLayout?>(R.id.til_cvv)?.isErrorEnabled = false
        return true
    }

    /**
     * The text field is not read here; the check relies on expiryMonth and expiryYear, which the
     * picker sets.
     */
    private fun validateExpiryDate(): Boolean {
        if (!isExpiryValid(expiryMonth, expiryYear)) {
            trackPayClick()
            showExpiryError()
            return false
        }

        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)?.error = ""
        requireView().findViewById<TextInputLayout?>(R.id.til_expiry_date)?.isErrorEnabled = false
        return true
    }

    private fun validateCardNumber(): Boolean {
        val cardNumber =
            requireView().findViewById<OKashCardEditText?>(R.id.et_card)?.text?.toString()?.trim()
                ?.replace(" ", "")
        // Spaces are removed before counting, and 16 to 20 digits are accepted. For example, a
        // 19-digit number typed in groups stays 19 after stripping and passes. isEmpty is checked
        // first, so the length reads never see null.
        if (TextUtils.isEmpty(cardNumber) || cardNumber?.length!! < 16 || cardNumber.length > 20) {
            trackPayClick()
            showCardNumberError()
            return false
        }

        this.cardNumber = cardNumber
        requireView().findViewById<TextInputLayout?>(R.id.til_card)?.error = ""
        requireView().findViewById<TextInputLayout?>(R.id.til_card)?.isErrorEnabled = false
        return true
    }

    /**
     * The amount is shown using Double.toString, so 1500.0 appears as '1500.0'.
     */
    private fun showPaymentDialog() {
        if (activity == null) return
        OKashPaymentDialog(activity!!).showPaymentDialog(
            amount.toString(),
            cardNumber, cardIconRes
        ) {
            // The stored fields are sent as they were when the dialog was confirmed. The
            // common-info upload is tagged "card" and runs after the bind request is issued.
            bindCardModel.bindCard(
                cardNumber,
                cvv,
                expiryMonth,
                expiryYear,
                amount,
                this@OKashBindCardFragment
            )
            // 卡号校验通过
            OKashRiskControlManager.uploadCommonInfoAsync("card")
        }
    }

    /**
     * The tip text comes from ConfigCache; if the tip is empty or the tip view is missing, nothing
     * changes. Otherwise the tip is visible only while the field has focus, and on blur the hint
     * becomes the card-number string followed by the tip in parentheses.
     */
    private fun onCardNumFocusChange(view: View?, hasFocus: Boolean) {
        val tips = ConfigCache.getString("bindcard_recommend_bank_message", "")

        if (requireView().findViewById<OKashCardNumTipTextView?>(R.id.cardnum_tip) != null
            && tips.isNotEmpty()
        ) {
            requireView().findViewById<OKashCardNumTipTextView?>(R.id.cardnum_tip)
                ?.text = tips
            requireView().findViewById<OKashCardNumTipTextView?>(R.id.cardnum_tip)
                ?.setVisible(hasFocus)
            if (hasFocus) {
                requireView().findViewById<TextInputLayout?>(R.id.til_card)?.let {
                    it.hint = getString(R.string.okash_card_number)
                }
            } else {
                requireView().findViewById<TextInputLayout?>(R.id.til_card)?.let {
                    it.hint = getString(R.string.okash_card_number) + "(" +  tips + ")"
                }
            }
        }
    }

    /**
     * The MM-yy pattern gives two-digit parts: a date formatting to '07-27' sets month 7 and year
     * 27 and shows '07/27'. Exceptions are logged and reported rather than thrown.
     */
    private fun onExpiryDateSelected(date: Date?, v: View?) {
        try {
            val sdf = SimpleDateFormat("MM-yy")
            val dateStr = sdf.format(date)
            val dates = dateStr.split("-")
            expiryMonth = dates[0].parseIntOrDefault(0)
            expiryYear = dates[1].parseIntOrDefault(0)
            requireView().findViewById<OKashClickableEditText?>(R.id.et_expiry_date)
                ?.setText("${dates[0]}/${dates[1]}")
        } catch (exp: Exception) {
            log(exp)
            CrashReporter.getInstance().recordException(exp)
        }
    }

    /**
     * Compares against the two-digit current year and the 1-based current month, which is why
     * monthNow + 1 is used. With monthNow 2 and yearNow 25, 3/25 passes because 3 > 3 is false,
     * while 2/25 fails. Any earlier year fails, and months 0 and 13 fail first.
     */
    private fun isExpiryValid(month: Int, year: Int): Boolean {
        val now = Calendar.getInstance()
        val monthNow = now[Calendar.MONTH]
        val yearNow = now[Calendar.YEAR] % 100
        var result = true
        if (month < 1 || month > 12) {
            result = false
        } else if (yearNow > year || yearNow == year && monthNow + 1 > month) {
            result = false
        }
        return result
    }

    /**
     * Only the show_bind_card_dialog_type key is handled. A missing or empty card_error_msg_key
     * extra falls back to the network-error string.
     */
    override fun onBroadcastReceived(requestKey: String?, result: Intent?) {
        if (requestKey == "show_bind_card_dialog_type") {
            val errorMsg = result?.getStringExtra("card_error_msg_key")
            val finalMsg = if (errorMsg.isNullOrEmpty()) getString(R.string.okash_net_error_msg) else errorMsg
            showCardInfoErrorDialog(finalMsg)
        }
    }

    /**
     * Local event for pay attempts, called by the pay button and by each failing validator.
     */
    private fun trackPayClick() {
        OKashAnalytics.trackLocalEvent("card_pay_click")
    }
}

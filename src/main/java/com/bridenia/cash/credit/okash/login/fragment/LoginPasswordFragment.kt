/*
 * Runs the password step of login, sharing an activity-scoped LoginViewModel with the other login
 * pages. The password field, its visibility toggle, the agreement checkbox and the next button are
 * wired in initEvents, and the next button is enabled only while the box is checked and at least
 * four characters are typed. A login starts either from the next button or from a bus event of
 * type 11, and both paths accept only exactly four characters, passing verifyType to the view
 * model. ViewModel LiveData updates the title texts and clears the field, and views are looked up
 * by id through a cache that is emptied when the view is destroyed.
 */
package com.bridenia.cash.credit.okash.login.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.analytics.OKashAnalytics
import team.okash.utils.buildClickableText
import team.okash.utils.hideKeyboard
import unnamed.BaseFragment
import unnamed.BusEvent
import unnamed.ClickableText
import unnamed.H5Launcher
import unnamed.setClickListener

/**
 * Implements the host activity's back-press hook only to log that the page was left.
 */
class LoginPasswordFragment() : BaseFragment(), LoginActivity.BackPressHandler {

    companion object {
        /**
         * The bundle may be null, in which case the fragment has no arguments.
         */
        fun newInstance(bundle: Bundle? = null): LoginPasswordFragment {
            val fragment = LoginPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById; it holds
     * references into the view hierarchy and is cleared in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Scoped to the host activity, so state such as the current phone number is shared with the
     * other login fragments.
     */
    private val viewModelLazy by activityViewModels<LoginViewModel>()

    private val viewModel: LoginViewModel
        get() = viewModelLazy

    /**
     * Never reassigned in this class; passed unchanged to both login calls.
     */
    private var verifyType = 4
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        return inflater.inflate(R.layout.login_password_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        OKashAnalytics.trackLocalEvent("login_password_page_in")
    }

    /**
     * Logs only; it does not consume or otherwise alter the back press.
     */
    override fun handleBackPress() {
        OKashAnalytics.trackLocalEvent("login_password_page_out")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered with the fragment itself as lifecycle owner, and initEvents
        // needs the inflated view, so both run only after the view exists.
        observeViewModel()
        initEvents()
    }

    /**
     * Delivered on the main thread, so the view and LiveData can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        when (event.payload.busType) {
            11 -> {
                val et = getCachedView(R.id.login_et_password) as EditText
                val text = et.text
                // Anything but exactly four characters is rejected, e.g. "123" or "12345", by
                // posting the invalid-password message to errorLiveData instead of logging in.
                if (TextUtils.isEmpty(text) || text.length != 4) {
                    viewModel.errorLiveData.value = getText(R.string.login_psd_invaild).toString()
                    return
                }
                // A detached fragment has no activity, so the event is ignored silently.
                val hostActivity = activity ?: return
                // Unlike the button path, this call also passes the event payload on to login.
                viewModel.login(text, verifyType, hostActivity, event.payload)
            }
        }
    }

    /**
     * On true, it empties the field and writes false back, so the observer runs once more with
     * false and does nothing.
     */
    private fun handleClearPassword(fragment: LoginPasswordFragment, needClear: Boolean) {
        if (needClear) {
            (fragment.getCachedView(R.id.login_et_password) as EditText).text.clear()
            fragment.viewModel.goNextLiveData.value = false
        }
    }

    private fun updateTitleAction(fragment: LoginPasswordFragment, action: String?) {
        (fragment.getCachedView(R.id.login_title_action)as TextView?)?.text = action
    }

    private fun updateTitleCategory(fragment: LoginPasswordFragment, category: String?) {
        (fragment.getCachedView(R.id.login_title_category)as TextView?)?.text = category
    }

    /**
     * Returns early when the button cannot be found, e.g. after the view is gone. Since it checks
     * length >= 4, "12345" enables the button, but a click then fails validation.
     */
    fun updateNextButton() {
        (getCachedView(R.id.login_psd_next) as Button?) ?: return
        (getCachedView(R.id.login_psd_next) as Button).isEnabled =
            (getCachedView(R.id.login_checkbox) as CheckBox).isChecked
                    && (getCachedView(R.id.login_et_password) as EditText).text.length >= 4
    }

    /**
     * Uses non-null casts, so it must run only after the layout with all these ids has been
     * inflated.
     */
    fun initEvents() {
        (getCachedView(R.id.login_password_eye) as ImageView).setClickListener {
            val et = getCachedView(R.id.login_et_password) as EditText
            // Toggles between masked and plain text, swapping the eye icon to match the new state.
            if (et.transformationMethod is PasswordTransformationMethod) {
                (getCachedView(R.id.login_password_eye) as ImageView).setImageResource(R.drawable.login_ic_password_display)
                et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                (getCachedView(R.id.login_password_eye)as ImageView).setImageResource(R.drawable.login_ic_password_mask)
                et.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the toggle.
            et.setSelection(et.text.length)
        }

        (getCachedView(R.id.login_et_password) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // An empty field uses the default typeface and any typed text becomes bold, so
                    // the hint and the input look different.
                    when (editable.length) {
                        0 -> (getCachedView(R.id.login_et_password) as EditText?)?.typeface =
                            Typeface.DEFAULT
                        in 1..Int.MAX_VALUE -> (getCachedView(R.id.login_et_password) as EditText?)?.typeface =
                            Typeface.DEFAULT_BOLD
                    }
                }
                // Runs after every edit, including the clear done by handleClearPassword.
                updateNextButton()
            }
        })

        (getCachedView(R.id.login_forget_psd) as TextView).setClickListener {
            (getCachedView(R.id.login_et_password) as EditText).hideKeyboard()
            // Opens the verification code page with VERIFY_TYPE 4, and its subtitle joins the
            // sent-to message with the phone number held in the view model.
            val fragmentArgument = Bundle().apply { putInt("VERIFY_TYPE", 4) }
            viewModel.navigateTo(
                LoginViewModel.PageInfo(
                    "LoginVerificationCodeFragment",
                    getText(R.string.login_psd_reset).toString(),
                    "${getText(R.string.login_verification_code_has_sent_to)} ${viewModel.getCurrentPhone()}",
                    fragmentArgument
                )
            )
        }

        (getCachedView(R.id.login_psd_next) as Button).setClickListener {
            (getCachedView(R.id.login_et_password) as EditText).hideKeyboard()
            val et = getCachedView(R.id.login_et_password) as EditText
            val text = et.text
            // Same rule as the bus path: exactly four characters, otherwise an error message and
            // no login.
            if (TextUtils.isEmpty(text) || text.length != 4) {
                viewModel.errorLiveData.value = getText(R.string.login_psd_invaild).toString()
                return@setClickListener
            }

            val hostActivity = activity ?: return@setClickListener
            // No payload is passed on this path.
            viewModel.login(text, verifyType, hostActivity)

            // Analytics fire only after validation passed and login was started, not on rejected
            // input.
            OKashAnalytics.trackLocalEvent("login_password_next_click")
            OKashAnalytics.reportEvent("OK_login_password_next_click")
        }

        (getCachedView(R.id.login_tc) as TextView?)?.text = buildClickableText(
            getString(R.string.login_agree),
            ClickableText(
                getString(R.string.login_service_agreement),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // If the fragment is no longer attached, context is null and the click
                        // does nothing.
                        context?.also { it -> H5Launcher.open(it, H5StaticPage.TERM_AND_CONDITION) }
                    }

                    // Drops the default link underline and paints the link in the login theme
                    // colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = ResourcesCompat.getColor(resources, R.color.login_theme, null)
                    }
                }
            ),
            ClickableText(
                getString(R.string.login_privacy_policy),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        context?.also { H5Launcher.open(it, H5StaticPage.PRIVACY) }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = ResourcesCompat.getColor(resources, R.color.login_theme, null)
                    }
                }
            )
        )

        (getCachedView(R.id.login_tc) as TextView?)?.movementMethod = LinkMovementMethod.getInstance()
        (getCachedView(R.id.login_tc) as TextView?)?.setLinksClickable(true)

        (getCachedView(R.id.login_checkbox) as CheckBox).setOnCheckedChangeListener { _, _ ->
            updateNextButton()
        }
    }

    /**
     * All three observers forward the value, together with this fragment, to the small update
     * helpers above.
     */
    fun observeViewModel() {
        viewModel.goNextLiveData.observe(this) {
            handleClearPassword(this, it)
        }
        viewModel.tipLiveData.observe(this) {
            updateTitleAction(this, it)
        }
        viewModel.hintLiveData.observe(this) {
            updateTitleCategory(this, it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops views of the destroyed hierarchy from being returned once
        // a new view is created.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view or looks it up in the current view, caching only non-null results;
     * it returns null when the fragment has no view or the id is absent.
     */
    fun getCachedView(@IdRes id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            view?.also { viewCache[id] = it }
        }
        return view
    }
}

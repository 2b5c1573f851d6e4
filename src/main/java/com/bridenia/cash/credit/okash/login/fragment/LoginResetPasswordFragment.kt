/*
 * Drives the screen where the user enters a 4-character password twice, either to create one or to
 * reset one, depending on the integer passed under "VERIFY_TYPE". onViewCreated reads that type,
 * adjusts the button label and the invitation-code views, wires all listeners, then binds two
 * title texts to LiveData from the activity-scoped LoginViewModel. The next button is enabled only
 * while the agreement checkbox is ticked and both fields hold at least 4 characters. A click
 * checks that both fields are exactly 4 characters and identical before calling viewModel.submit.
 * A bus event with busType 11 instead calls viewModel.login with the second field, and analytics
 * events are logged per type on resume, back press and click.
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

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels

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
import unnamed.R
import unnamed.setClickListener

class LoginResetPasswordFragment : BaseFragment(), LoginActivity.BackPressHandler {

    companion object {
        /**
         * Callers should put an Int under "VERIFY_TYPE" in args, because onViewCreated reads that
         * key to pick the mode; a null bundle leaves verifyType at -1.
         */
        fun newInstance(args: Bundle? = null): LoginResetPasswordFragment {
            return LoginResetPasswordFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Scoped to the host activity, so this fragment shares one LoginViewModel instance with the
     * activity; its error, tip and hint LiveData are the only UI channel used here.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    // 2 and 3 create a password, 4 resets it
    private var verifyType = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.login_reset_password_fragment,
        container,
        false
    )

    /**
     * On first show this runs after onViewCreated, so verifyType is already set; any type other
     * than 2, 3 or 4 logs nothing.
     */
    override fun onResume() {
        super.onResume()
        when(verifyType) {
            2, 3 -> {
                OKashAnalytics.trackLocalEvent("login_create_password_page_in")
            }
            4 -> {
                OKashAnalytics.trackLocalEvent("login_reset_password_page_in")
            }
        }
    }

    /**
     * Only logs a page-out event for the current type; it performs no navigation or state change
     * itself.
     */
    override fun handleBackPress() {
        when(verifyType) {
            2, 3 -> {
                OKashAnalytics.trackLocalEvent("login_create_password_page_out")
            }
            4 -> {
                OKashAnalytics.trackLocalEvent("login_reset_password_page_out")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getInt returns 0 when the key is absent, so a bundle without "VERIFY_TYPE" yields
        // 0, not -1, and none of the branches below apply.
        verifyType = arguments?.getInt("VERIFY_TYPE") ?: -1
        when(verifyType) {
            // Sign-up mode shows the tappable invitation prompt but keeps the entry field and its
            // underline hidden until the prompt is tapped.
            2 -> {
                requireView().findViewById<Button>(R.id.login_psd_next).text = getText(
                    R.string.login_sign_up)
                requireView().findViewById<TextView>(R.id.login_tv_invitation_code)?.visibility =
                    View.VISIBLE
                requireView().findViewById<EditText>(R.id.login_et_invitation_code)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.login_et_invitation_code_line)?.visibility =
                    View.GONE
            }
            // Types 3 and 4 set up the same layout: submit label and every invitation view hidden,
            // so the prompt can never be tapped in these modes.
            3 -> {
                requireView().findViewById<Button>(R.id.login_psd_next).text = getText(
                    R.string.login_submit)
                requireView().findViewById<TextView>(R.id.login_tv_invitation_code)?.visibility =
                    View.GONE
                requireView().findViewById<EditText>(R.id.login_et_invitation_code)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.login_et_invitation_code_line)?.visibility =
                    View.GONE
            }
            4 -> {
                requireView().findViewById<Button>(R.id.login_psd_next).text = getText(
                    R.string.login_submit)
                requireView().findViewById<TextView>(R.id.login_tv_invitation_code)?.visibility =
                    View.GONE
                requireView().findViewById<EditText>(R.id.login_et_invitation_code)?.visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.login_et_invitation_code_line)?.visibility =
                    View.GONE
            }
        }

        // Listeners are wired before the LiveData observers, and both need the inflated view,
        // which requireView guarantees at this point.
        initEvents()
        observeViewModel()
    }

    /**
     * Delivered on the main thread, so touching views and calling setValue on LiveData below is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {
        // Only busType 11 is handled; it logs in with the second password field plus the event
        // payload instead of submitting.
        if (event.payload.busType == 11) {
            val secondPsd = view?.findViewById<EditText>(R.id.login_et_second_psd)?.text
            // Returns silently when the view is gone; after that the length must be exactly 4,
            // e.g. "123" or "12345" posts the invalid-password error and stops.
            if (secondPsd == null) return
            if (TextUtils.isEmpty(secondPsd) || secondPsd.length != 4) {
                viewModel.errorLiveData.setValue(getText(R.string.login_psd_invaild).toString())
                return
            }
            // If the fragment is detached, activity is null and the login call is skipped without
            // any message.
            viewModel.login(secondPsd, verifyType, activity ?: return, event.payload)
        }
    }

    /**
     * Enables the button when the box is ticked and both lengths are at least 4, e.g. ticked with
     * "123" and "1234" stays disabled. Because this uses >= 4 while the click handler needs
     * exactly 4, "12345" enables the button but the click then shows the invalid error.
     */
    private fun updateNextButton() {
        // Returns early when the fragment has no view, since text and checkbox events can arrive
        // around view teardown.
        val button = view?.findViewById<Button>(R.id.login_psd_next) ?: return
        val checkBox = requireView().findViewById<CheckBox>(R.id.login_checkbox)

        button.isEnabled =
            checkBox.isChecked &&
                requireView().findViewById<EditText>(R.id.login_et_first_psd).text.length >= 4 &&
                requireView().findViewById<EditText>(R.id.login_et_second_psd).text.length >= 4
    }

    private fun initEvents() {
        // Flips the first field between masked and plain text, keyed on whether the current
        // transformation is the password one, and swaps the eye icon to match.
        requireView().findViewById<ImageView>(R.id.login_first_psd_eye).setClickListener {
            val editText = requireView().findViewById<EditText>(R.id.login_et_first_psd)
            if (editText.transformationMethod is PasswordTransformationMethod) {
                val m = HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.login_first_psd_eye)
                    .setImageResource(
                        R.drawable.login_ic_password_display
                    )
                editText.transformationMethod = m
            } else {
                val m = PasswordTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.login_first_psd_eye)
                    .setImageResource(
                        R.drawable.login_ic_password_mask
                    )
                editText.transformationMethod = m
            }
            // Puts the cursor back after the last character once the transformation changes.
            editText.setSelection(editText.length())
        }


        requireView().findViewById<EditText>(R.id.login_et_first_psd)
            .addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Bold when the field has text, default when empty, and after every edit the next
                // button is re-evaluated.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        if (it.isEmpty()) {
                            requireView().findViewById<EditText>(R.id.login_et_first_psd)?.typeface =
                                Typeface.DEFAULT
                        } else if (it.isNotEmpty()) {
                            requireView().findViewById<EditText>(R.id.login_et_first_psd)?.typeface =
                                Typeface.DEFAULT_BOLD
                        }
                    }

                    updateNextButton()
                }
            })

        requireView().findViewById<EditText>(R.id.login_et_second_psd).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Mirrors the first field's watcher: bold styling while non-empty, then a re-check of
            // the next button.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isEmpty()) {
                        requireView().findViewById<EditText>(R.id.login_et_second_psd)?.typeface =
                            Typeface.DEFAULT
                    } else if (it.isNotEmpty()) {
                        requireView().findViewById<EditText>(R.id.login_et_second_psd)?.typeface =
                            Typeface.DEFAULT_BOLD
                    }
                }

                updateNextButton()
            }
        })
        // Same toggle as the first eye icon, applied to the second field and its own icon.
        requireView().findViewById<ImageView>(R.id.login_second_psd_eye).setClickListener {
            val editText = requireView().findViewById<EditText>(R.id.login_et_second_psd)
            if (editText.transformationMethod is PasswordTransformationMethod) {
                val m = HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.login_second_psd_eye)
                    .setImageResource(
                        R.drawable.login_ic_password_display
                    )
                editText.transformationMethod = m
            } else {
                val m = PasswordTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.login_second_psd_eye)
                    .setImageResource(
                        R.drawable.login_ic_password_mask
                    )
                editText.transformationMethod = m
            }
            editText.setSelection(editText.length())
        }

        // Swaps the prompt for the input field and its underline; only type 2 makes the prompt
        // visible, so only sign-up can reach this.
        requireView().findViewById<TextView>(R.id.login_tv_invitation_code)?.setClickListener {
            requireView().findViewById<TextView>(R.id.login_tv_invitation_code)?.visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.login_et_invitation_code)?.visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.login_et_invitation_code_line)?.visibility =
                View.VISIBLE

        }

        // Hides the keyboard first, then validates in order: both fields exactly 4 characters,
        // then equal; only when both checks pass is submit called.
        requireView().findViewById<Button>(R.id.login_psd_next).setClickListener {
            requireView().findViewById<Button>(R.id.login_psd_next).hideKeyboard()
            val firstPsd = requireView().findViewById<EditText>(R.id.login_et_first_psd).text
            val secondPsd = requireView().findViewById<EditText>(R.id.login_et_second_psd).text
            // Example: "1234" and "1243" pass the length check but fail TextUtils.equals, so the
            // not-same error is shown.
            if (TextUtils.isEmpty(firstPsd)
                || TextUtils.isEmpty(secondPsd)
                || firstPsd.length != 4
                || secondPsd.length != 4
            ) {
                viewModel.errorLiveData.setValue(getText(R.string.login_psd_invaild).toString())
            } else if (!TextUtils.equals(firstPsd, secondPsd)) {
                viewModel.errorLiveData.setValue(getText(R.string.login_psd_not_same).toString())
            } else
                viewModel.submit(
                    secondPsd,
                    verifyType,
                    requireView().findViewById<EditText>(R.id.login_et_invitation_code)?.text
                        ?: "",
                    activity ?: return@setClickListener
                )

            // Runs whether validation passed or failed, so failed attempts are logged too; only a
            // null activity on the submit path returns before reaching it.
            when(verifyType){
                2, 3 -> {
                    OKashAnalytics.trackAppsFlyerEvent("login_create_password_next_click")
                    OKashAnalytics.reportEvent("OK_login_create_password_next_click")
                }
                4 -> {
                    OKashAnalytics.trackLocalEvent("login_reset_password_next_click")
                    OKashAnalytics.reportEvent("OK_login_reset_password_next_click")
                }
            }
        }

        // Builds the agreement line, where each linked part opens its H5 page only if a context is
        // still attached, drawn without underline in the login_theme color.
        requireView().findViewById<TextView>(R.id.login_tc)?.run {
            text = buildClickableText(
                getString(R.string.login_agree),
                ClickableText(
                    text = getString(R.string.login_service_agreement),
                    clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            this@LoginResetPasswordFragment.context?.let {
                                H5Launcher.open(it, H5StaticPage.TERM_AND_CONDITION)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = ResourcesCompat.getColor(
                                this@LoginResetPasswordFragment.resources,
                                R.color.login_theme,
                                null
                            )
                        }
                    }
                ),
                ClickableText(
                    text = getString(R.string.login_privacy_policy),
                    clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            this@LoginResetPasswordFragment.context?.let {
                                H5Launcher.open(it, H5StaticPage.PRIVACY)
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = ResourcesCompat.getColor(
                                this@LoginResetPasswordFragment.resources,
                                R.color.login_theme,
                                null
                            )
                        }
                    }
                )
            )
        }
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans built
        // above.
        requireView().findViewById<TextView>(R.id.login_tc)?.movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.login_tc)?.linksClickable = true

        // Ticking or unticking the agreement is the third input to updateNextButton, besides the
        // two text watchers.
        requireView().findViewById<CheckBox>(R.id.login_checkbox)
            .setOnCheckedChangeListener { _, _ ->
                updateNextButton()
            }
    }

    /**
     * Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
     * requireView inside them always has a view.
     */
    private fun observeViewModel() {
        viewModel.tipLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.login_title_action)?.text = it
        }

        viewModel.hintLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.login_title_category)?.text = it
        }
    }

    /**
     * Only delegates to the base class; no extra teardown happens here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Runs the phone-number step of login. The screen shows the default country's regional code, turns
 * the next button on once the field holds at least 10 characters, strips leading zeros and passes
 * the number to the LoginViewModel shared with the activity. The view model's tip and hint
 * LiveData then fill the two title views. On first display it may queue a one-time coupon welcome
 * dialog, and it logs analytics events when the page starts and on back press.
 */
package com.bridenia.cash.credit.okash.login.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.dialog.DialogFragmentManager
import unnamed.PrefsStore
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.login.LoginActivity
import com.bridenia.cash.credit.okash.login.viewmodel.LoginViewModel
import team.okash.analytics.OKashAnalytics
import team.okash.module.guest.OKashWelcomeFragment
import team.okash.utils.hideKeyboard
import unnamed.BaseActivity
import unnamed.BaseFragment
import unnamed.setClickListener

class LoginPhoneFragment : BaseFragment() , LoginActivity.BackPressHandler{

    companion object{
        /**
         * The bundle becomes the fragment arguments as given, so the default null leaves the
         * fragment with no arguments.
         */
        fun newInstance(bundle: Bundle? = null) : LoginPhoneFragment{
            val fragment = LoginPhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so other fragments of that activity get the same LoginViewModel
     * instance and its LiveData.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_phone_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        OKashAnalytics.trackLocalEvent("login_phone_page_in")
    }

    override fun handleBackPress() {
        OKashAnalytics.trackLocalEvent("login_phone_page_out")
        // If the view is already gone, the safe-call chain yields null and toString() logs the
        // text "null".
        OKashAnalytics.trackLocalEvent("login_phone_edit_content",Pair("login_phone_edit_content",view?.findViewById<EditText>(R.id.login_et_phone)?.text.toString()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nButton: Button = requireView().findViewById(R.id.login_next)
        nButton.setClickListener {
            val nextBtn : Button? = requireView().findViewById(R.id.login_next)
            nextBtn!!.hideKeyboard()

            var phone: String = requireView().findViewById<EditText>(R.id.login_et_phone).text.toString()
            // Only leading zeros are removed, so "08031234567" becomes "8031234567" and "000"
            // becomes an empty string.
            phone = phone.trimStart('0')
            viewModel.checkPhone(phone)

            OKashAnalytics.trackLocalEvent("login_phone_next_click")
            OKashAnalytics.reportOpayEvent("OK_login_phone_next_click")
        }

        val regionCode : TextView = requireView().findViewById(R.id.login_phone_header)
        regionCode.text = "+${Country.getDefault().phoneRegionalCode}"

        val phone : EditText = requireView().findViewById(R.id.login_et_phone)
        phone.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val length = it.length
                    this@LoginPhoneFragment.view?.findViewById<Button>(R.id.login_next)?.let {
                        // Counts raw characters before the zeros are trimmed: 9 characters leave
                        // the button disabled and 10 enable it, even when the 10th is a leading
                        // zero.
                        it.isEnabled = length >= 10
                    }
                    // Empty text uses the regular typeface and any typed text uses bold.
                    if (length == 0){
                        this@LoginPhoneFragment.view?.findViewById<EditText>(R.id.login_et_phone)?.typeface = Typeface.DEFAULT
                    }else if (length > 0){
                        this@LoginPhoneFragment.view?.findViewById<EditText>(R.id.login_et_phone)?.typeface = Typeface.DEFAULT_BOLD
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })

        showWelcome()
        observeViewModel()
    }

    private fun observeViewModel(){
        // The fragment itself is the lifecycle owner here, and both callbacks reach their views
        // through view?, so updates that arrive while no view exists do nothing.
        viewModel.tipLiveData.observe(this, Observer<String>(this::showTitleAction))
        viewModel.hintLiveData.observe(this, Observer<String>(this::showTitleCategory))
    }

    private fun showTitleAction(s: String?){
        view?.findViewById<TextView>(R.id.login_title_action)?.let {
            it.text = s
        }
    }
    private fun showTitleCategory(s: String?){
        view?.findViewById<TextView>(R.id.login_title_category)?.let {
            it.text = s
        }
    }

    private fun showWelcome(){
        val couponTip = PrefsStore.loadCouponTip()
        // The flag is cleared and saved before the dialog is queued, so a stored tip is shown at
        // most once.
        if (couponTip.tipVisible)
        {
            couponTip.tipVisible = false
            PrefsStore.saveCouponTip(couponTip)

            // The safe cast passes null when the activity is not a BaseActivity.
            DialogFragmentManager.attachHost(requireActivity() as? BaseActivity)
            DialogFragmentManager.enqueue(OKashWelcomeFragment.newInstance(
                couponTip.couponAmount.toString(),
                couponTip.couponTypeName,
                couponTip.couponDes
            ).apply { setCallback {  } })
            DialogFragmentManager.markVisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

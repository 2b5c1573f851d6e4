/*
 * Collects a phone number and opens OKashOTPAuthActivity with a CaptchaReq built from it. The Next
 * button is enabled once the field holds at least 10 characters, and clicking it formats and
 * validates the number before moving on. This screen also closes itself when CloseOtpEvent
 * arrives, which OKashOTPAuthViewModel posts after a successful code check.
 */
package team.okash.module.otpauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.util.isValidPhoneNumber
import unnamed.formatPhoneNumber
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.android.widget.OKashActionBar
import team.okash.bean.CaptchaReq
import team.okash.utils.showToast
import unnamed.BaseActivity
import unnamed.CloseOtpEvent
import unnamed.setClickListener

class OKashOTPPhoneInputActivity : BaseActivity(R.layout.okash_activity_otp_phone_input) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Not an OKashBaseActivity, so the bar's back closes this screen itself.
        findViewById<OKashActionBar>(R.id.action_bar).setBackNavigationListener { finish() }
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                findViewById<Button>(R.id.otp_next)?.apply {
                    // Only the raw length is checked here, e.g. 9 characters keeps the button
                    // disabled. Full validation waits until the click.
                    isEnabled = editable != null && editable.length >= 10
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<Button>(R.id.otp_next).setClickListener {
            val phone =
                findViewById<EditText>(R.id.et_phone).text.trim().toString().let(::formatPhoneNumber)
            if (!phone.isValidPhoneNumber()) {
                showToast(getString(R.string.okash_phone_error_toast))
                return@setClickListener
            }
            OKashOTPAuthActivity.start(this, CaptchaReq(phone, 5, false, true))
        }
    }

    /**
     * Runs on the main thread because finish must be called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseOtpEvent) {
        finish()
    }

    companion object {
        /**
         * Carries the request under the extra key "key_otp_req".
         */
        fun start(context: Context, otpReq: CaptchaReq) {
            val intent = Intent(context, OKashOTPPhoneInputActivity::class.java)
            intent.putExtra("key_otp_req", otpReq)
            context.startActivity(intent)
        }
    }

}

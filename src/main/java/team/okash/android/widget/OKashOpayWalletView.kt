/*
 * Shows a wallet account row: it inflates its layout once, sets the account text from the session
 * mobile number with a leading plus sign, hides the description text and forwards button taps to
 * walletClickListener when one is set.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.OkashSession
import unnamed.R
import unnamed.ViewClickUtils

/**
 * OPay 钱包账户View
 */
class OKashOpayWalletView constructor(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs) {

    private var walletClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.okash_layout_opay_wallet, this)
        // Runs after inflate because initViews looks up the inflated views.
        initViews()
    }

    private fun initViews() {
        val btnAdd = findViewById<TextView>(R.id.okash_opay_wallet_btn_id)
        ViewClickUtils.setOnClick(btnAdd, object : () -> Unit {
            override fun invoke() {
                walletClickListener?.invoke()
            }

        })
        val tvOpayAccount = findViewById<TextView>(R.id.okash_opay_wallet_account_id)
        // The mobile number is read once, at construction, so a later change in the session is not
        // shown.
        tvOpayAccount.text = "+${OkashSession.mobile}"
        findViewById<TextView>(R.id.okash_wallet_account_desc_id).let { tvOpayAccountDesc ->
            tvOpayAccountDesc.visibility = View.GONE
        }
    }
}

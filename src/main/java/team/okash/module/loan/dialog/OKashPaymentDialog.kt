/*
 * Builds and shows a bottom-sheet payment confirmation. showPaymentDialog inflates the content
 * from the amount, card number and bank icon, wraps it in a sheet wired to the back and confirm
 * buttons, then shows it. Each call makes a fresh sheet and keeps no reference to it, so this
 * object cannot close it later. Every dismissal, from either button or otherwise, runs
 * dismissCallback through the shared dismiss listener.
 */
package team.okash.module.loan.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import team.okash.R
import unnamed.AmountFormatter
import unnamed.setClickAction
import unnamed.setInvisible

class OKashPaymentDialog(
        val activity: FragmentActivity,
        val showCardTips: Boolean = true
) {
    /**
     * Set before showing; it runs on each dismissal of a sheet built by createDialog.
     */
    var dismissCallback: (() -> Unit)? = null

    private fun onDialogDismiss(di: DialogInterface) {
        dismissCallback?.invoke()
    }

    fun createDialog(
            view: View, confirm: () -> Unit
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)
        val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
        // Clearing the Material sheet container's background lets the inflated layout's own
        // background show instead.
        bottomSheet?.background = null

        view.findViewById<ImageView>(R.id.iv_back).setClickAction {
            dialog.dismiss()
        }

        // The sheet is dismissed before confirm runs, so confirm never has to close it.
        view.findViewById<Button>(R.id.btn_confirm).setClickAction {
            dialog.dismiss()
            confirm.invoke()
        }

        dialog.setOnDismissListener(
                ::onDialogDismiss
        )
        return dialog
    }

    fun createContentView(
            money: String,
            cardNum: String,
            bankIcon: Int
    ): View {
        val view = activity.layoutInflater.inflate(R.layout.okash_dialog_okash_payment, null)
        // The amount string is parsed and reformatted, and the same formatted value also goes into
        // the tip text below.
        view.findViewById<TextView>(R.id.et_money).text = AmountFormatter.formatAmount(AmountFormatter.parseAmount(money))

        // The tip's visibility follows the showCardTips constructor flag.
        view.findViewById<TextView>(R.id.tv_card_payment_tips).setInvisible(!showCardTips)
        view.findViewById<TextView>(R.id.tv_card_payment_tips).text = activity.getString(
            R.string.okash_card_payment_tips,
            AmountFormatter.formatAmount(AmountFormatter.parseAmount(money))
        )
        val asterisk = view.resources.getString(R.string.okash_asterisk_group4)
        // Longer card numbers are shown by their last four digits only
        if (cardNum.length > 4) {
            view.findViewById<TextView>(R.id.tv_card).text =
                String.format(asterisk, cardNum.substring(cardNum.length - 4))
        } else {
            view.findViewById<TextView>(R.id.tv_card).text = String.format(asterisk, cardNum)
        }

        // bankIcon is a resource id, which Glide loads into the bank image.
        Glide.with(activity).load(bankIcon).into(view.findViewById<ImageView>(R.id.iv_bank))
        return view
    }

    fun showPaymentDialog(money: String, cardNum: String, bankIcon: Int, confirm: () -> Unit) {
        createDialog(
            view = createContentView(money, cardNum, bankIcon),
            confirm = confirm
        ).show()
    }
}

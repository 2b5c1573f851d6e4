package team.okash.module.payment.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import java.io.Serializable
import team.okash.R
import unnamed.BaseDialogFragment
import unnamed.WebUrls
import unnamed.WebViewFragment
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.setClick

class How2RepayDialog : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        g2()?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        g2()?.window?.setGravity(Gravity.BOTTOM)
        g2()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        g2()?.setCancelable(true)
        g2()?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.okash_dialog_how2repay, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The resize runs from the main loop after onStart returns, not during it.
        g2()?.window?.decorView?.post {
            resizeWindow(this@How2RepayDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val param = arguments?.getParcelable<How2RepayDialogParam>("key_param")
        // Without arguments, activeInd is empty and the URL ends in "?activeInd=".
        val activeInd = param?.activeInd.orEmpty()
        // activeInd is concatenated without encoding, so it must contain only characters that are
        // valid in a query string.
        val url = WebUrls.getHow2RepayUrl() + "?activeInd=$activeInd"
        x().k().apply {
            q(
                R.id.how_2_repay_web,
                WebViewFragment.FACTORY.newInstance(url, false)
            )
            j()
        }

        // The optional callback runs before d2(), and it is skipped when it was not supplied. The
        // back button follows the same order.
        view.findViewById<TextView>(R.id.btn_i_konw)?.setClick {
            param?.confirm?.invoke()
            d2()
        }

        view.findViewById<AppCompatImageView>(R.id.aciv_back)?.setClick {
            param?.backEvent?.invoke()
            d2()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        o2(STYLE_NORMAL, R.style.OKashScreenDialogStyle)
        return dialog
    }

    /**
     * The callbacks are written as Serializable, so a callback that does not implement
     * Serializable fails the cast in writeToParcel. Fields are written and read in the same order:
     * activeInd, confirm, backEvent.
     */
    data class How2RepayDialogParam(
        val activeInd: String,
        val confirm: (() -> Unit)? = null,
        val backEvent: (() -> Unit)? = null,
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(activeInd)
            parcel.writeSerializable(confirm as Serializable?)
            parcel.writeSerializable(backEvent as Serializable?)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<How2RepayDialogParam> {
                override fun createFromParcel(parcel: Parcel): How2RepayDialogParam {
                    return How2RepayDialogParam(
                        parcel.readString()!!,
                        parcel.readSerializable() as (() -> Unit)?,
                        parcel.readSerializable() as (() -> Unit)?,
                    )
                }

                override fun newArray(size: Int): Array<How2RepayDialogParam?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        fun newInstance(
            activeInd: String,
            confirm: (() -> Unit)? = null,
            backEvent: (() -> Unit)? = null
        ): How2RepayDialog {
            return How2RepayDialog().apply {
                val bundle = Bundle()
                // The key must match the one read in onViewCreated.
                bundle.putParcelable("key_param", How2RepayDialogParam(activeInd, confirm, backEvent))
                N1(bundle)
            }
        }

        /**
         * The dialog takes the full screen width and 75% of the height, so a 2400-pixel-tall
         * screen gives 1800 pixels.
         */
        private fun resizeWindow(fragment: How2RepayDialog) {
            fragment.g2()?.window?.let { win ->
                win.setLayout(
                    win.context.getScreenWidth(),
                    (win.context.getScreenHeight() * 0.75).toInt()
                )
            }
        }

    }
}

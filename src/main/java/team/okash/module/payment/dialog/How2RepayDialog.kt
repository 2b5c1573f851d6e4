/*
 * Shows a bottom-anchored dialog that hosts a web page on how to repay, with a confirm button and
 * a back icon. newInstance packs activeInd and the two optional callbacks into a Parcelable stored
 * in the arguments. onViewCreated reads it back, builds the page URL with activeInd as a query
 * parameter and loads it in a child WebViewFragment. Once the dialog starts, its window is resized
 * to the full screen width and three quarters of the screen height.
 */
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
import unnamed.setClickListener

class How2RepayDialog : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Window setup runs here, before the inflated layout is returned. The dialog gets no title
        // bar, sits at the bottom on a transparent background, and closes on back press but not on
        // a touch outside it.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.okash_dialog_how2repay, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the resize to a later message on the main thread, after onStart has
        // returned.
        dialog?.window?.decorView?.post {
            resizeWindow(this@How2RepayDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val param = arguments?.getParcelable<How2RepayDialogParam>("key_param")
        // A missing argument gives an empty activeInd, so the URL ends in ?activeInd= with no
        // value; activeInd "1" yields how2RepayUrl + "?activeInd=1".
        val activeInd = param?.activeInd.orEmpty()
        val url = WebUrls.how2RepayUrl + "?activeInd=$activeInd"
        // replace puts the page in the how_2_repay_web container and removes any fragment already
        // there.
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.how_2_repay_web,
                WebViewFragment.FACTORY.newInstance(url, false)
            )
            commit()
        }

        // The optional callback runs before dismiss(), and it is skipped when it was not supplied. The
        // back button follows the same order.
        view.findViewById<TextView>(R.id.btn_i_konw)?.setClickListener {
            param?.confirm?.invoke()
            dismiss()
        }

        view.findViewById<AppCompatImageView>(R.id.aciv_back)?.setClickListener {
            param?.backEvent?.invoke()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OKashScreenDialogStyle)
        return dialog
    }

    /**
     * activeInd must be non-null, because createFromParcel asserts that the string it reads back
     * is non-null.
     */
    data class How2RepayDialogParam(
        val activeInd: String,
        val confirm: (() -> Unit)? = null,
        val backEvent: (() -> Unit)? = null,
    ) : Parcelable {
        /**
         * Fields are written in the order activeInd, confirm, backEvent, and createFromParcel
         * reads them in that same order, so the two must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(activeInd)
            parcel.writeSerializable(confirm as Serializable?)
            parcel.writeSerializable(backEvent as Serializable?)
        }

        /**
         * 0 means the parcel carries no file descriptors.
         */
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
                // The key must match the one onViewCreated reads the param from.
                bundle.putParcelable("key_param", How2RepayDialogParam(activeInd, confirm, backEvent))
                arguments = bundle
            }
        }

        /**
         * Does nothing if the dialog or its window is absent; a 2000-pixel-tall screen gives a
         * 1500-pixel window height.
         */
        private fun resizeWindow(fragment: How2RepayDialog) {
            fragment.dialog?.window?.let { win ->
                win.setLayout(
                    getScreenWidth(win.context),
                    (getScreenHeight(win.context) * 0.75).toInt()
                )
            }
        }

    }
}

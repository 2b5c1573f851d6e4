/*
 * Builds non-cancelable bottom-sheet status dialogs for a FragmentActivity. inflateStatusView
 * fills the status layout, createSheet wraps it in a BottomSheetDialog and wires its controls, and
 * buildErrorSheet chains both for the failure case. Every sheet this instance creates shares the
 * done callback set through setOnDone. That callback runs before any per-sheet callback.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bridenia.cash.credit.okash.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentStatusSheet(private val activity: FragmentActivity) {

    private var doneCallback: (() -> Unit)? = null

    fun setOnDone(doneCallback: (() -> Unit)?) {
        this.doneCallback = doneCallback
    }

    fun inflateStatusView(
        statusImage: Int,
        statusImageTint: ColorStateList,
        headerText: Int,
        timeText: String
    ): View {
        // The layout is inflated with a null parent, so the root's layout_ attributes are ignored
        // until the sheet sets the view as its content.
        val view = activity.layoutInflater.inflate(R.layout.okash_layout_status_bottom_sheet, null)
        // The tint colours the done button's background. The status image keeps its own colours.
        view.findViewById<Button>(R.id.payment_status_sheet_done_button).backgroundTintList =
            statusImageTint
        view.findViewById<ImageView>(R.id.payment_status_sheet_image).setImageResource(statusImage)
        view.findViewById<TextView>(R.id.payment_status_sheet_header).setText(headerText)
        view.findViewById<TextView>(R.id.payment_status_sheet_time).text = timeText
        return view
    }

    fun createSheet(view: View, callback: (() -> Unit)?): BottomSheetDialog {
        val bottomSheet = BottomSheetDialog(activity)

        bottomSheet.setContentView(view)
        // Remove background of parent layout.
        bottomSheet.findViewById<View>(R.id.design_bottom_sheet)?.background = null

        // Closing through this area runs only the shared done callback. The per-sheet callback
        // fires only from the done button.
        view.findViewById<LinearLayout>(R.id.close_area).setOnClickListener {
            doneCallback?.invoke()
            bottomSheet.dismiss()
        }
        view.findViewById<Button>(R.id.payment_status_sheet_done_button).setOnClickListener {
            doneCallback?.invoke()
            callback?.invoke()
            bottomSheet.dismiss()
        }

        // Because the sheet is non-cancelable, users leave it through one of the two listeners
        // above.
        bottomSheet.setCancelable(false)
        return bottomSheet
    }

    fun buildErrorSheet(
        headerText: Int,
        time: Date,
        description: String,
        callback: (() -> Unit)? = null
    ): BottomSheetDialog {
        val statusIconDrawable = R.mipmap.okash_ic_status_failed
        val statusIconDrawableColor =
            ContextCompat.getColorStateList(activity, R.color.okash_text_999)

        // Full month name, unpadded day, then 24-hour time, using the device's default locale.
        val timeString = SimpleDateFormat("MMMM d, HH:mm", Locale.getDefault()).format(time)
        val view = inflateStatusView(
            statusIconDrawable,
            statusIconDrawableColor!!,
            headerText,
            timeString
        )
        // In the shown code, only error sheets reveal and fill the description row.
        view.findViewById<TextView>(R.id.payment_sheet_error_description).show()
        view.findViewById<TextView>(R.id.payment_sheet_error_description).text = description

        return createSheet(view, callback)
    }

}

/*
 * A blocking progress dialog whose only content is the pulse loader.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.bridenia.cash.credit.okash.common.widget.PulseLoaderView

/**
 * A modal dialog that shows the app's pulse loader over a transparent window until dismissed.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        // Back presses and outside taps can't close it, so code must call dismiss.
        setCancelable(false)
        setContentView(PulseLoaderView(context))
        // The clear window background leaves only the loader visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

package unnamed

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet that lists a loan offer's repayment schedule (content view set by its caller).
 */
class RepaymentScheduleDialog(context: Context) : BottomSheetDialog(context)

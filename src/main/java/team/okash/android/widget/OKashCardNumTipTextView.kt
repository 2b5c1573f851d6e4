package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The tip under a card-number field (the banks recommended for binding, from the config key
 * "bindcard_recommend_bank_message"); the bind-card screens show it while the field has focus.
 */
class OKashCardNumTipTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)

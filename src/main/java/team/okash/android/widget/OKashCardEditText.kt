/*
 * A card-number input field built on BaseEditText with a digit limit. A CardNumberWatcher attached
 * at construction reacts to every text change, and setMaxLength trims the existing content when
 * the limit drops below its length.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import unnamed.BaseEditText
import unnamed.CardNumberWatcher
import unnamed.CrashReporter
import unnamed.DebugLogger
import unnamed.ErrorReporter

/**
 * 为实现卡号输入框效果
 * 1、规定长度
 * 2、空格分段
 * 3、中间字符不可选中修改
 */
class OKashCardEditText  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseEditText(context, attrs) {
    /**
     * Counted against the text with spaces removed, because setMaxLength compares it with
     * textWithoutSpace.
     */
    internal var maxLength = 19

    internal var rawText: String = ""

    init {
        addTextChangedListener(CardNumberWatcher(this))
    }

    val textWithoutSpace: String
        get() = text.toString().replace(" ", "")

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        val text = textWithoutSpace
        if (text.length > maxLength) {
            setText(text.substring(0, maxLength))
        }
    }

    internal fun setSelectionAt(position: Int){
        // setSelection throws for positions outside the text, so such failures are reported to the
        // three loggers and swallowed instead of propagating.
        try {
            setSelection(position)
        } catch (cause: Exception) {
            ErrorReporter.log(cause)
            DebugLogger.log(cause.stackTraceToString())
            CrashReporter.getInstance().recordException(cause)
        }
    }


}

/*
 * Builds a numeric code entry box in which one hidden EditText takes the keyboard input and a row
 * of TextViews shows one character each. The constructor reads size and background attributes,
 * then creates the EditText before the TextViews, so the EditText is child 0, which onMeasure
 * relies on. Each text change calls the listener's onInputChanged, copies the typed characters
 * into the boxes and reports the whole string through onCodeComplete once six characters are
 * present. onMeasure fixes the height, and onLayout either centres the boxes or shrinks the gaps
 * so they fit.
 */
package com.bridenia.cash.credit.okash.login

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.bridenia.cash.credit.okash.R

class VerificationCodeView : ViewGroup {

    /**
     * Receives all keyboard input; initEt gives it zero text size, no cursor and no background, so
     * only the TextViews show the digits.
     */
    lateinit var editText: EditText
    /**
     * Holds one box per position, sized to length in the constructor and filled by initTv.
     */
    lateinit var tvArr: Array<TextView?>

    /**
     * Read only during construction, to size tvArr and the input filter; changing it later does
     * not rebuild the boxes.
     */
    var length = 6
    var bgNormal = -1
    var bgFocus = -1
    var bgDone = -1
    /**
     * Box width and height in pixels, 108 unless the tvSize attribute is set; it also drives the
     * text size, the gaps and the view height.
     */
    var tvSize = 108

    interface OnCodeListener {
        fun onCodeComplete(code: String)
        fun onInputChanged()
    }

    /**
     * Must be assigned before any text is entered, because both text callbacks call it and reading
     * an unset lateinit property throws.
     */
    lateinit var litener: OnCodeListener

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Missing resource attributes fall back to -1; the TypedArray is recycled once all four
        // values are read.
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VerificationCodeView,
            defStyleAttr,
            0
        )
        tvSize = ta.getDimensionPixelSize(R.styleable.VerificationCodeView_tvSize, 108)
        bgNormal = ta.getResourceId(R.styleable.VerificationCodeView_bgNormal, -1)
        bgFocus = ta.getResourceId(R.styleable.VerificationCodeView_bgFocus, -1)
        bgDone = ta.getResourceId(R.styleable.VerificationCodeView_bgDone, -1)
        ta.recycle()
        // Must exist before initTv stores the boxes into it and before any text change reaches
        // afterTextChanged.
        tvArr = arrayOfNulls<TextView>(length)
        initEt()
        initTv()
    }

    private fun initEt() {
        editText = EditText(context)
        addView(editText)
        val lp = editText.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = tvSize
        editText.textSize = 0f
        // Caps input at length characters, so afterTextChanged never indexes past the end of
        // tvArr.
        editText.filters = kotlin.arrayOf(InputFilter.LengthFilter(length))
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.isCursorVisible = false
        editText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
        editText.setBackgroundResource(0)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                litener.onInputChanged()
            }

            override fun afterTextChanged(text: Editable?) {
                text?.apply {
                    val textLength = this.length
                    (0 until textLength).forEach {
                        // Example: after typing "12", boxes 0 and 1 show "1" and "2" with no
                        // background, while boxes 2 to 5 are emptied and get the underline again.
                        tvArr[it]?.text = this[it].toString()
                        tvArr[it]?.setBackgroundResource(0)
                    }
                    (textLength until this@VerificationCodeView.length).forEach {
                        tvArr[it]?.text = ""
                        tvArr[it]?.setBackgroundResource(R.drawable.login_bg_underline)
                    }
                    if (textLength == 6) litener.onCodeComplete(this.toString())
                }
            }
        })
    }

    private fun initTv() {
        (0 until length).forEach {
            val v = TextView(context)
            addView(v)
            v.apply {
                val lp = layoutParams
                lp.width = tvSize
                lp.height = tvSize
                setBackgroundResource(R.drawable.login_bg_underline)
                // Sets the text to 60 percent of the box size in pixels, for example 64.8 px when
                // tvSize is 108.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize * 0.6f)
                setTextColor(Color.parseColor("#000000"))
                gravity = Gravity.CENTER_HORIZONTAL
            }
            tvArr[it] = v
        }
    }

    fun getText() = editText.text

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Forces the height to tvSize plus 10 pixels, for example 118 px by default, whatever the
        // parent asks for.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(tvSize + 10, MeasureSpec.EXACTLY)
        )
        // Measures only child 0, the EditText, because onLayout needs its measuredWidth; the boxes
        // get their size directly from tvSize in onLayout.
        measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //求出空隙
        var splitDp = (tvSize * 0.5f).toInt()
        var left = 0
        // With tvSize 108 and six boxes the gap is 54 and totalWidth is 918; a width of 1080
        // centres the row at left 81, while a width of 900 keeps left at 0 and shrinks the gap to
        // (900 - 648) / 5 = 50.
        val totalWidth = tvSize * length + (length - 1) * splitDp
        if (totalWidth < measuredWidth) {
            val width = (measuredWidth - totalWidth) / 2f
            left = 0 + width.toInt()
        } else {
            splitDp = (measuredWidth - tvSize * length) / (length - 1)
        }
        var n = 0
        (0 until childCount).forEach {
            val v = getChildAt(it)
            // EditText is tested first because it is itself a TextView and would otherwise be
            // placed as a box.
            if (v is EditText) {
                v.layout(left, 0, left + v.measuredWidth, tvSize)
            } else if (v is TextView) {
                v.layout(left + n, 0, left + n + tvSize, tvSize)
                n += splitDp + tvSize
            }
        }
    }
}

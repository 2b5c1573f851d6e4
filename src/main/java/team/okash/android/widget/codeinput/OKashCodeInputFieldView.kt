/*
 * Shows a six-digit numeric code as a row of digit views, while all typing actually goes into one
 * hidden EditText laid over them. A TextWatcher on that field copies each character into its digit
 * view, then stores the text in code, refreshes the highlight and calls onCodeEdited. refreshViews
 * marks the next entry slot with focusBackground and switches the keyboard action between Next and
 * Done. Focus, clicks, long clicks and touches on the container or on a digit are passed to the
 * hidden field. Attributes are read before the children are built, because the digit views take
 * inputBackground.
 */
package team.okash.android.widget.codeinput

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridenia.cash.credit.okash.core.util.doNothing

import kotlin.math.min

import team.okash.android.R

import unnamed.log
import unnamed.moveCursorToEnd
import unnamed.ZeroSizeEditText

class OKashCodeInputFieldView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
  /**
   * Filled left to right by addDigitFields, so view i shows character i of the hidden input.
   */
  private val digitViews = mutableListOf<OKashValidationTextView>()
  /** The string of digits currently in this view. */
  var code = "" ; private set
  /** Callback invoked after every edit of the code. */
  var onCodeEdited: (() -> Unit)? = null
  /** Callback for clicking the done action */
  var onActionDone: (() -> Unit)? = null

  /** Callback for clicking the next action */
  var onActionNext : (() -> Unit)? = null

  /**
   * Passes the flag to each digit view so its drawable state can change.
   */
  var invalid = false
    set(value) {
      field = value
      digitViews.forEach { it.invalid = value }
    }

  /**
   * True masks every digit with password dots, and false restores plain text.
   */
  var hideInput: Boolean = false
    set(value) {
      field = value
      digitViews.forEach { it.transformationMethod =
          if (value) PasswordTransformationMethod.getInstance() else null }
    }
  private var updating = false
  private var inputBackground: Drawable? = null
  private var focusBackground: Drawable? = null

  /**
   * Receives all keyboard input, with transparent text, near-zero text size and no visible cursor.
   */
  private val input: ZeroSizeEditText = ZeroSizeEditText(context)

  init {
    readAttributes(attrs)
  }

  /**
   * Setting empty text fires the watcher, which clears every digit and resets code;
   * refreshViews(true) then highlights the first slot.
   */
  fun clear() {
    input.setText("", TextView.BufferType.EDITABLE)
    refreshViews(true)
  }

  fun inflateDigitField(layout: Int, attachToRoot: Boolean): View {
    val inflater = LayoutInflater.from(context)
    return inflater.inflate(layout, this, attachToRoot)
  }

  /**
   * The input is added after the digit row, so it is drawn on top of it and receives touches
   * there.
   */
  private fun readAttributes(attrs: AttributeSet?) {
    val attributes = context.obtainStyledAttributes(attrs, R.styleable.OKashCodeInputField)
    inputBackground = attributes.getDrawable(R.styleable.OKashCodeInputField_inputBackground)
    focusBackground = attributes.getDrawable(R.styleable.OKashCodeInputField_focusBackground)
    attributes.recycle()
    addDigitFields()
    setUpInput()

    setOnFocusChangeListener { v, focus -> if (focus) input.requestFocus() }
    // Posted to the UI queue so the first highlight reads the focus state after construction,
    // including the requestFocus in setUpInput.
    post {
      refreshViews(input.isFocused)
    }
  }

  private fun addDigitFields() {
    val spacing = context.resources.getDimensionPixelSize(R.dimen.okash_code_field_digit_spacing)

    val linearLayoutParams = RelativeLayout.LayoutParams(5000, context.resources.getDimensionPixelSize(R.dimen.okash_dimen_40))
    val digitLayout = LinearLayout(context)
    digitLayout.orientation = LinearLayout.HORIZONTAL
    digitLayout.setPadding(spacing, 0, 0, 0)
    addView(digitLayout, linearLayoutParams)
    // Zero width with weight 1 gives the six digits equal shares of the row, and each right margin
    // plus the row's left padding makes the gaps equal.
    val digitLayoutParams = LinearLayout.LayoutParams(0, context.resources.getDimensionPixelSize(R.dimen.okash_dimen_40), 1f)
    digitLayoutParams.setMargins(0 ,0, spacing, 0)


    for(i in 0 until 6){
      val id = View.generateViewId()
      val view = inflateDigitField(R.layout.okash_layout_bvn_verify_field, false) as OKashValidationTextView
      inputBackground?.let { view.background = it }
      view.setOnFocusChangeListener { v, focus ->
        if (focus) input.requestFocus()
      }
      view.id = id
      digitLayout.addView(view, digitLayoutParams)
      digitLayoutParams.setMargins(0, 0, spacing, 0)
      digitViews += view
    }
  }

  private fun setUpInput() {
    val inputLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.okash_dimen_40))
    input.setBackgroundColor(ContextCompat.getColor(input.context, android.R.color.transparent))
    input.setTextColor(ContextCompat.getColor(input.context, android.R.color.transparent))

    // Moving the cursor to the end on focus makes new digits append, and any focus change redraws
    // the highlight, which is hidden when focus is lost.
    input.setOnFocusChangeListener { _, focus ->
      log("focused = $focus")
      if(focus) {
        input.requestFocus()
        input.moveCursorToEnd()
      } else {
        doNothing()
      }

      refreshViews(focus)
    }
    input.textSize = 0.001f
    input.isCursorVisible = false

    // Limits typed or pasted text to six characters, one per digit view.
    input.filters = arrayOf(InputFilter.LengthFilter(6))

    // Show only numbers on input
    input.inputType = InputType.TYPE_CLASS_NUMBER

    // Add listener to respond to text changes
    input.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        // Deleting here fires this watcher again with the trimmed text before the rest of this
        // call runs.
        if (s.length > 6) s.delete(6, s.length)  // integrity check

        updating = true
        var index = 0
        var view: TextView
        // Mirror each character of the input into its digit field
        do {
          view = digitViews[index]
          if (s.length > index) {
            // Rewrites a digit only when it differs from the old code; for example, old "123" and
            // new "1243" rewrite index 2 and fill index 3.
            if(code.length <= index || code[index] != s[index]){
              view.text = s[index].toString()
            }
          } else if (view.text.isNotEmpty()) {
            view.text = ""
          }
        } while(++index < 6)
        updating = false
        code = s.toString()
        refreshViews(true)
        onCodeEdited?.invoke()
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }
    })

    // Returning true consumes Next and Done, and any other action gets the default handling.
    input.setOnEditorActionListener { v, actionId, event ->
      when (actionId) {
        EditorInfo.IME_ACTION_NEXT -> {
          onActionNext?.invoke()
          true
        }
        EditorInfo.IME_ACTION_DONE -> {
          onActionDone?.invoke()
          true
        }
        else -> false
      }
    }

    input.id = View.generateViewId()
    addView(input, inputLayoutParams)
    input.requestFocus()
  }

  /**
   * Touches anywhere on the container are handled by the hidden input.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean = input.onTouchEvent(event)

  /**
   * Overwrites existing characters from start, then inserts the rest up to six in total. For
   * example, with input "12", start 0 and text "3456789", "12" becomes "34", then "5678" is
   * inserted to give "345678". The watcher then updates the digits and code.
   */
  fun insertCode(text: CharSequence, start: Int = 0) {
    val inputText = input.text ?: return
    val replacedChars = min(min(6, inputText.length) - start, text.length)
    if (replacedChars > 0) {
      inputText.replace(start, start + replacedChars, text, 0, replacedChars)
    }
    if (replacedChars < text.length) {
      val insertedLength = min(text.length - replacedChars, 6 - start - replacedChars)
      inputText.insert(start + replacedChars, text, replacedChars, replacedChars + insertedLength)
    }
    refreshViews(true)
  }

  override fun performLongClick(): Boolean = input.performLongClick()

  override fun performClick(): Boolean = input.performClick()

  /**
   * Highlights the next empty slot, or the last one when full. For example, "12" marks index 2,
   * while "12345" and "123456" both mark index 5 and switch the keyboard action to Done.
   */
  fun refreshViews(focus: Boolean) {
    val digitIndex = if (code.length < 6) code.length else 5

    for (i in 0 until digitViews.size) {
      if (focus && digitIndex == i) {
        digitViews[i].background = focusBackground
      } else {
        digitViews[i].background = inputBackground
      }
    }
    val newImeOptions = if (digitIndex == 5) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
    input.imeOptions = newImeOptions
    invalidate()
  }
}

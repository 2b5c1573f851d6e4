/*
 * Text view whose invalid flag adds extra drawable states, so state-list backgrounds can show an
 * error look.
 */
package team.okash.android.widget.codeinput

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import unnamed.stateInvalidAttrs

open class OKashValidationTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
  var invalid: Boolean = false
    set(value) {
      field = value
      refreshDrawableState()
    }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // Requests one extra slot so there is room to merge the invalid state.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (invalid) mergeDrawableStates(drawableState, stateInvalidAttrs)
    return drawableState
  }
}

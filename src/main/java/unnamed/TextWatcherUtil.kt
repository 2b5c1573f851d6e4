/*
 * Adds EditText helpers: a text watcher built from a lambda, and moving the caret to the end.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Drawable state set holding only the invalid state
val stateInvalidAttrs = intArrayOf(R.attr.state_invalid)

fun EditText.addTextChangedListener(
    compatListener: (Editable) -> Unit
): TextWatcher {
    val watcher = object : TextWatcherCompat {
        override fun afterTextChanged(s: Editable) {
            compatListener(s)
        }
    }
    // Resolves to EditText's own member, and returning the watcher lets callers remove it later.
    addTextChangedListener(watcher)
    return watcher
}


fun EditText.moveCursorToEnd() = setSelection(editableText.length)

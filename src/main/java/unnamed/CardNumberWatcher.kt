/*
 * Reformats a card number field into groups of four characters separated by single spaces as the
 * user types. On each change it checks the length limit, then decides whether the edit was in the
 * middle or completed a group at the end. In those cases it rebuilds the spaced string from the
 * characters without spaces and puts the cursor back near the edit. The field's rawText is kept in
 * step with every accepted text, so an edit over maxLength can be undone. The watcher detaches
 * itself while writing, so its own setText does not call it again.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

import team.okash.android.widget.OKashCardEditText

class CardNumberWatcher(val editText: OKashCardEditText) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence == null) return
        // Counts characters without spaces against maxLength; on overflow it restores the last
        // accepted rawText and moves the cursor to its end.
        if (editText.textWithoutSpace.length > editText.maxLength) {
            editText.setText(editText.rawText)
            editText.setSelectionAt(editText.rawText.length)
            return
        }
        // editing on the middle of the text
        val addingMiddle = start + count < sequence.length
        // adding text on the end of the string where a separator space belongs
        val addingSpace = (!addingMiddle && sequence.isNotEmpty() && sequence.length % 5 == 0)
        // Example: with "1234" shown, typing "5" gives start 4, count 1 and length 5, so
        // addingSpace holds and the text becomes "1234 5".
        if (addingMiddle || addingSpace) {
            val s = sequence.toString().replace(" ", "")
            val formattedText = StringBuilder()
            for (i in 0 until s.length step 4) {
                if (i > 0) {
                    formattedText.append(" ")
                }
                if (i + 4 <= s.length) {
                    formattedText.append(s.substring(i, i + 4))
                } else {
                    formattedText.append(s.substring(i, s.length))
                }
            }
            // remove this before updating text to avoid infinite loop
            editText.removeTextChangedListener(this)
            editText.setText(formattedText)
            editText.rawText = formattedText.toString()
            // move cursor to the position it currently is
            if (addingMiddle && count <= 1) {
                if (addingMiddle) {
                    if (count == 0) {
                        // A deletion (count 0) where start - before + 1 is a multiple of five puts
                        // the cursor at start - before, clamped to 0.
                        val getingToNextSpace = (start - before + 1) % 5 == 0
                        if (getingToNextSpace) {
                            if (start - before > 0) {
                                editText.setSelectionAt(start - before)
                            } else {
                                // edge case for when such a operation is applied on the first position
                                editText.setSelectionAt(0)
                            }
                        } else {
                            if ((start - before + 1) > formattedText.length) {
                                editText.setSelectionAt(formattedText.length)
                            } else {
                                editText.setSelectionAt(start - before + 1)
                            }
                        }
                    } else {
                        // Example: in "1234 5678", typing "9" at 4 gives 5, a separator slot, so
                        // the cursor moves to 6, after "1234 9".
                        if ((start - before + count) % 5 == 0) {
                            val travelMoreOne = start - before + count + 1
                            if (travelMoreOne >= formattedText.length) {
                                editText.setSelectionAt(formattedText.length)
                            } else {
                                editText.setSelectionAt(travelMoreOne)
                            }
                        } else {
                            editText.setSelectionAt(start - before + count)
                        }
                    }
                }
            } else {
                editText.setSelectionAt(formattedText.length)
            }
            editText.addTextChangedListener(this)
        } else {
            // at end of string where position changes are as expected
            editText.rawText = sequence.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

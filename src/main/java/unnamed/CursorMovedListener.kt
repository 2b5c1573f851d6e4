/*
 * Turns selection-change accessibility events into a cursor-moved callback on an EditText.
 */
package unnamed

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText

/**
 * Runs [action] whenever the cursor (selection) of this field moves. TextView reports each
 * selection change through sendAccessibilityEvent, which goes to the view's accessibility delegate;
 * this replaces any delegate set before.
 */
fun EditText.onCursorMoved(action: () -> Unit) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            // Calling super keeps the normal accessibility event dispatch working for assistive
            // services.
            super.sendAccessibilityEvent(host, eventType)
            if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                action()
            }
        }
    }
}

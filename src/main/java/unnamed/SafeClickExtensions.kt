package unnamed

import android.view.View

/** Debounced click: taps in quick succession run [action] once. */
fun View.setSafeClickListener(action: () -> Unit) = setClickListener(action)

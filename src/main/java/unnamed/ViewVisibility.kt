package unnamed

import android.view.View

/** Whether the view is shown; false hides it without keeping its space (GONE). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/*
 * Vertical LinearLayout that reserves the height of the system status bar by holding one empty
 * child View sized to the platform status_bar_height dimension.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class StatusBar: LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        orientation = VERTICAL
        val view = View(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f)
        params.height = statusBarHeight
        addView(view, params)
    }

    /**
     * A getter with no backing field, so reading it from init above is fine; each read looks the
     * dimension up again.
     */
    private val statusBarHeight: Int
        get() = getDimenPixelSizeByName("status_bar_height")

    fun getDimenPixelSizeByName(name: String?): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        var result = 0
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0.
        if (id > 0) {
            result = resources.getDimensionPixelSize(id)
        }
        return result
    }
}

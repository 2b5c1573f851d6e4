package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An even gap of [spacingDp] dp around every cell of a grid.
 */
class GridSpacingItemDecoration(private val spacingDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacing = dpToPxInt(spacingDp.toFloat(), view.context)
        outRect.set(spacing, spacing, spacing, spacing)
    }
}

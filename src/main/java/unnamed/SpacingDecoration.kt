/*
 * Adds equal vertical gaps around RecyclerView items: each item gets spacing below, and only the
 * first adapter item also gets spacing above.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private var spacing: Int, topAlso: Boolean) : RecyclerView.ItemDecoration() {
    
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = this.spacing
        // The top gap goes only on position 0, so the list opens with the same gap that separates
        // items without doubling it between them.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = this.spacing
        }
    }
}

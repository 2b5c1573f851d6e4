/*
 * Gives each RecyclerView item horizontalSpace on its right and verticalSpace above and below.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A position of -1 (RecyclerView.NO_POSITION) gives -1 % 2 = -1, so neither branch runs
        // and the right offset stays as it was.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = horizontalSpace
        } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.right = horizontalSpace
        }
        outRect.top = verticalSpace
        outRect.bottom = verticalSpace
    }
}

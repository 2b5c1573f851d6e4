/*
 * Spaces a three-column grid evenly by giving each item horizontal insets according to its column,
 * plus a fixed top inset.
 */
package team.okash.module.loan.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import team.okash.R

class GridSpacingDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    private val spacing: Float = recyclerView.resources.getDimension(R.dimen.okash_dimen_12)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The column is the adapter position mod 3, matching a three-span grid. With spacing S,
        // column 0 gets right 2S/3, column 1 gets S/3 on each side, and column 2 gets left 2S/3.
        // Each item therefore loses 2S/3 of width, and every gap between neighbours is S (2S/3 +
        // S/3). A position of -1 gives -1 % 3 = -1, which matches no branch, so no offset is set.
        when (position % 3) {
            0 -> { // 第一列
                outRect.right = (spacing * 2 / 3).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
            }

            1 -> { // 中间列
                outRect.right = (spacing / 3).toInt()
                outRect.left = (spacing / 3).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
            }

            2 -> { // 最后一列
                outRect.left = (spacing * 2 / 3).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
                outRect.top = recyclerView.resources.getDimension(R.dimen.okash_dimen_8).toInt()
            }
        }
    }
}

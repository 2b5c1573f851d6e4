/*
 * Pages a list in a ViewPager by folding each page position onto a list index, so pages repeat;
 * the ItemRenderer creates and binds each view, and clicks report the list index.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

internal class ItemPagerAdapter<T>(context: Context, data: List<T>
                                   , viewFactory: ItemRenderer<T>, clickListener: ItemClickListener?) : PagerAdapter() {

    private val items = data
    private val viewFactory = viewFactory
    private val clickListener = clickListener


    override fun getCount(): Int {
        // Two or more items give Integer.MAX_VALUE pages so swiping never reaches an end; zero or
        // one item is shown as is.
        return if (items.size > 1) Integer.MAX_VALUE else items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        viewFactory.onItemRemoved(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Folds the position onto the list, e.g. 3 items and position 7 give index 1.
        val index = position%items.size
        val view = viewFactory.createView(index)

        view.setOnClickListener { v -> clickListener?.onItemClick(v, index) }
        view.parent?.let {
            (view.parent as ViewGroup).removeView(view)
        }
        viewFactory.bindView(index, view, items[index])
        container.addView(view)
        return view
    }
}

package unnamed

import android.view.View

/**
 * Because VB is contravariant, a callback written for a supertype can handle items of any subtype.
 */
interface ViewItemCallback<in VB>
{
	/**
	 *  数据被绑定到[View]
	 * @param item 列表中的一项
	 */
	fun onItemBound(view: View, position: Int, item: VB)

	/** 点击某一项
	 * @param item 列表中的一项
	 */
	fun onItemClicked(view: View, position: Int, item: VB?)

	fun onViewShown(view: View)

	/** [View]已经被隐藏
	 */
	fun onViewHidden(view: View)
}

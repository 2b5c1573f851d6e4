/*
 * A FrameLayout that shows one selected item in an inflated content view and opens a drop-down
 * list when its inner frame is tapped. The constructor inflates the base layout, then reads the
 * content and item layouts from attributes. setContentList calls a ViewItemCallback at each stage:
 * the initial selection, hiding at setup, binding each list row through ContentAdapter, a picked
 * row and the popup's dismissal. The last popup built is kept so that detaching the view can close
 * it.
 */
package team.okash.android.widget

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout

import team.okash.utils.hideKeyboard

import androidx.appcompat.widget.ListPopupWindow as DropDownPopup
import androidx.core.content.ContextCompat
import unnamed.R
import unnamed.ViewItemCallback
import unnamed.inflate as inflate2
import unnamed.setClickListener

class OKashDetailSpinner(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    private var contentLayout = android.R.layout.simple_list_item_1
    private var itemLayout = R.layout.okash_item_okash_spinner
    private var popup: DropDownPopup? = null
    private lateinit var contentView: View
    var locked: Boolean = false

    init {
        // Must run before loadAttributes, which looks up internal_item in this layout.
        inflate2(R.layout.okash_detail_spinner, true)
        layoutTransition = LayoutTransition()
        loadAttributes(context, attr)
    }

    fun <T> setContentList(index: Int,
                           items: List<T>,
                           holder: ViewItemCallback<T>,
                           onClick: (() -> Unit)?) {
        // Null unless index is inside the list; e.g. index 5 with three items gives null, yet
        // since 5 >= 0 the line below still calls onItemClicked(contentView, 5, null).
        var currentSelection: T? = if (items.isNotEmpty() && index >= 0 && index < items.size) {
            items[index]
        } else {
            null
        }

        if (index >= 0) holder.onItemClicked(contentView, index, currentSelection)
        holder.onViewHidden(contentView)
        findViewById<FrameLayout>(R.id.internal_item).setClickListener {
            // Taps while locked are ignored before the onClick hook runs or any popup is built.
            if (locked) return@setClickListener
            onClick?.invoke()

            // Each tap builds a new popup, sized to the inner frame's current width.
            DropDownPopup(context).apply {
                setAnchorView(findViewById<View>(R.id.drop_down_anchor))
                findViewById<View>(R.id.drop_down_anchor).hideKeyboard()
                setContentWidth(findViewById<FrameLayout>(R.id.internal_item).width)
                setAdapter(ContentAdapter(context, itemLayout, items, holder))
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.okash_white_3dp_corner_radius))
                setOnItemClickListener { _, _, position, _ ->
                    val selectedItem = items[position]
                    holder.onItemClicked(contentView, position, if (items.isNotEmpty()) selectedItem else null)
                    currentSelection = selectedItem
                    dismiss()
                }

                show()
                // Registered after show(); closing the popup, by a pick or otherwise, reports
                // onViewShown.
                setOnDismissListener { holder.onViewShown(contentView) }
                popup = this
            }
        }
    }

    private fun loadAttributes(context: Context, attr: AttributeSet) {
        val ta = context.obtainStyledAttributes(attr, R.styleable.OKashDetailSpinner)
        contentLayout = ta.getResourceId(R.styleable.OKashDetailSpinner_content_layout, contentLayout)
        itemLayout = ta.getResourceId(R.styleable.OKashDetailSpinner_item_layout, itemLayout)
        // Inflated without attaching, then added to internal_item, so the chosen layout sits
        // inside the inner frame rather than directly in this view.
        contentView = LayoutInflater.from(context).inflate(contentLayout, this, false)
        findViewById<FrameLayout>(R.id.internal_item).addView(contentView)
        ta.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the latest popup is tracked, so only that one is closed here.
        popup?.dismiss()
    }

    class ContentAdapter<T>(private val context: Context,
                            private val layoutRes: Int,
                            private val items: List<T>,
                            private val holder: ViewItemCallback<T>) : BaseAdapter() {

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = 0L

        override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
            return getDropDownView(position, view, parent)
        }

        /**
         * Inflates a fresh row on every call, ignoring convertView, and lets the callback fill it;
         * getView reuses this, and every row id is 0.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflate = LayoutInflater.from(context).inflate(layoutRes, parent, false)
            holder.onItemBound(inflate, position, items[position])
            return inflate
        }

    }
}

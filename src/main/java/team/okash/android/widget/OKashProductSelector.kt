/*
 * Provides a stepper that picks one value from a list of doubles with add and subtract buttons.
 * setValues supplies the list, listener and starting index, then updateSelection refreshes both
 * icons, shows the value formatted as naira and reports it. Each tap moves selectedIndex by one
 * within the list bounds, fires onIncrease or onDecrease, and then updateSelection. Before
 * setValues the list is empty, so both taps return at once.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.AmountFormatter
import unnamed.R
import androidx.core.content.ContextCompat

class OKashProductSelector @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var values = listOf<Double>()

    /**
     * Kept between 0 and values.size - 1 by the button handlers and setValues.
     */
    private var selectedIndex = 0

    private var listener: SelectionListener? = null

    init {
        View.inflate(context, R.layout.okash_layout_product_selector, this)
        setupClickListeners()
    }

    /**
     * Example with three values and selectedIndex 2: 2 >= 2, so the tap is ignored.
     */
    private fun onAddClicked(view: View?) {
        if (selectedIndex >= values.size - 1) {
            return
        }
        selectedIndex += 1
        // onIncrease fires before updateSelection reports the new value through onValueChanged.
        listener?.onIncrease()
        updateSelection()
    }

    private fun onSubClicked(view: View?) {
        if (selectedIndex == 0) {
            return
        }
        selectedIndex -= 1
        listener?.onDecrease()
        updateSelection()
    }

    private fun updateSelection() {
        updateAddButton()
        updateSubButton()
        // The range check skips the text update and the callback when the index does not fit the
        // list.
        if (selectedIndex in 0 until values.size) {
            val value = values[selectedIndex]
            findViewById<TextView>(R.id.tv_value)
                    .text = AmountFormatter.formatNaira(value)
            listener?.onValueChanged(value, selectedIndex)
        }
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this::onAddClicked)
        findViewById<ImageView>(R.id.iv_sub).setOnClickListener(this::onSubClicked)
    }

    /**
     * Returns true and shows the alpha icon when the index is at the last value; with an empty
     * list values.size - 1 is -1, so add also counts as at its limit.
     */
    private fun updateAddButton(): Boolean {
        return if (selectedIndex >= values.size - 1) {
            findViewById<ImageView>(R.id.iv_add).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.okash_ic_home_add_alpha))
            true
        } else {
            findViewById<ImageView>(R.id.iv_add).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.okash_ic_home_add))
            false
        }
    }

    private fun updateSubButton(): Boolean {
        return if (selectedIndex == 0) {
            findViewById<ImageView>(R.id.iv_sub).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.okash_ic_home_sub_alpha))
            true
        } else {
            findViewById<ImageView>(R.id.iv_sub).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.okash_ic_home_sub))
            false
        }
    }

    /**
     * @param index 填充的初始index
     */
    fun setValues(values: List<Double>, listener: SelectionListener, index: Int) {
        this.values = values
        // For an empty list only the icons refresh; the listener is not stored and selectedIndex
        // keeps its old value.
        if (values.isNullOrEmpty()) {
            updateAddButton()
            updateSubButton()
            return
        }

        this.listener = listener
        // 越界时默认选中最后一个值
        selectedIndex = if (index in 0 until values.size) {
            index
        } else {
            values.size - 1
        }
        // Fires onValueChanged once with the starting value, so the listener learns the initial
        // selection.
        updateSelection()
    }

    interface SelectionListener {

        fun onValueChanged(value: Double, index: Int)

        fun onDecrease()

        fun onIncrease()
    }
}

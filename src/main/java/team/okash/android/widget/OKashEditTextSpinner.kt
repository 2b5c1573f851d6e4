/*
 * An EditText-based FrameLayout that suggests completions in a drop-down while the user types. The
 * constructor inflates the shared spinner layout, then places the content layout, which must be an
 * EditText, in internal_item. setContentList adds a text watcher that opens a popup backed by
 * PrefixAdapter, whose rows show the current text followed by each item; choosing one writes that
 * combination back into the field. The popup field holds the current drop-down so that empty text,
 * a pick or detaching the view can close it.
 */
package team.okash.android.widget

import android.animation.LayoutTransition
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import unnamed.CrashReporter
import androidx.appcompat.widget.ListPopupWindow as DropDownPopup
import androidx.core.content.ContextCompat
import unnamed.R
import unnamed.inflate as inflate2
import unnamed.log

class OKashEditTextSpinner
constructor(
    context: Context,
    attr: AttributeSet
) : FrameLayout(context, attr) {

    private var contentLayout = android.R.layout.simple_list_item_1
    private var itemLayout = R.layout.okash_detail_spinner
    private var popup: DropDownPopup? = null
    private lateinit var contentView: EditText
    var locked: Boolean = false

    init {
        inflate2(R.layout.okash_detail_spinner, true)
        layoutTransition = LayoutTransition()
        loadAttributes(context, attr)
    }

    private fun loadAttributes(context: Context, attr: AttributeSet) {
        val ta = context.obtainStyledAttributes(attr, R.styleable.OKashDetailSpinner)
        contentLayout = ta.getResourceId(R.styleable.OKashDetailSpinner_content_layout, contentLayout)
        itemLayout = ta.getResourceId(R.styleable.OKashDetailSpinner_item_layout, itemLayout)
        // The cast throws if the content_layout attribute names a layout whose root is not an
        // EditText.
        contentView = LayoutInflater.from(context).inflate(contentLayout, this, false) as EditText
        findViewById<FrameLayout>(R.id.internal_item).addView(contentView)
        ta.recycle()
    }

    val text: Editable
        get() = contentView.text

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popup?.dismiss()
    }

    fun setContentList(items: List<String>) {
        val prefixAdapter = PrefixAdapter(context, itemLayout, items)
        contentView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only edits in the focused field react; text set while unfocused or while locked
                // leaves the popup alone.
                if (!locked && contentView.isFocused) when {
                    // Clearing the field closes the popup; a later non-empty edit builds a new
                    // one.
                    s == null || s.isEmpty() -> popup?.dismiss()
                    else -> {
                        // A new popup is only built when none is currently showing
                        if (popup?.isShowing() != true) {
                            popup = DropDownPopup(context).apply {
                                setAnchorView(findViewById<FrameLayout>(R.id.internal_item))
                                setAdapter(prefixAdapter)
                                setContentWidth(findViewById<FrameLayout>(R.id.internal_item).width)
                                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.okash_white_3dp_corner_radius))
                                setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                                    try {
                                        // Appends the picked suggestion to the typed text
                                        val newValue = "${contentView.text.trim()}${items[position]}"
                                        // This setText re-enters afterTextChanged while the popup
                                        // is still showing, so no new popup is built and the
                                        // prefix just becomes the new text before dismiss() runs.
                                        contentView.setText(newValue)
                                        contentView.setSelection(newValue.length)
                                        dismiss()
                                    } catch (e: Exception) {
                                        log(e)
                                        CrashReporter.getInstance().recordException(e)
                                    }
                                })

                                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                                // Lets the popup show alongside the soft keyboard so the field
                                // keeps taking input while suggestions are open.
                                setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                                setOnDismissListener { }
                            }
                            popup?.show()
                        }

                        // Runs on every non-empty edit, whether or not a popup was just built, so
                        // the rows track the latest text.
                        prefixAdapter.setPrefix(s.toString())
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setText(text: String) {
        contentView.setText(text)
    }

    class PrefixAdapter(private val context: Context,
                        private val layoutRes: Int,
                        private val items: List<String>) : BaseAdapter() {

        /**
         * Starts empty, so rows show the bare items until the first setPrefix.
         */
        private var prefix: String = ""

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): String {
            val item = items[position]
            // E.g. prefix "ab" and item "cd" yield "abcd"; getCount stays items.size, so no item
            // is filtered out.
            return prefix + item
        }

        fun setPrefix(filter: String) {
            this.prefix = filter
            // Makes the popup list rebind every row with the new prefix.
            notifyDataSetChanged()
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return getDropDownView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
            // Requires the item layout to hold a TextView with id tv_item.
            view.findViewById<TextView>(R.id.tv_item).text = getItem(position)
            return view
        }

    }
}

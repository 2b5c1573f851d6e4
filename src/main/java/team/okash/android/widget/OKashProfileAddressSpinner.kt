/*
 * A form field that shows a content view inside its internal_item frame and, when its click action
 * runs, opens a two-step list. The first popup picks an entry from a given list, and its dismissal
 * opens a second popup filled from AddressMap.lga under that entry's key. SpinnerClickAction
 * builds both ListPopupWindows, anchors them to drop_down_anchor, and routes picks, dismissals and
 * row binding to an ItemEventListener, while SpinnerItemAdapter supplies the rows. The first
 * popup's choice reaches the second through a shared Ref.ObjectRef, and the spinner keeps the
 * latest popups so it can dismiss them on detach.
 */
package team.okash.android.widget

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import team.okash.android.R
import team.okash.utils.hideKeyboard
import unnamed.AddressMap
import unnamed.ContextUtils
import unnamed.Dict
import unnamed.ItemEventListener
import unnamed.inflate as inflate2
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat

class OKashProfileAddressSpinner(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private lateinit var contentView: View
    /**
     * When true, SpinnerClickAction.invoke returns before running its callback or building any
     * popup.
     */
    var locked: Boolean = false
    /**
     * Row layout for both popups' adapters; the item_layout attribute replaces the default set in
     * init when present.
     */
    private var itemLayoutRes: Int = 0
    /**
     * Layout inflated into the internal_item frame as contentView; the content_layout attribute
     * overrides the default.
     */
    private var contentLayoutRes: Int = 0
    /**
     * Latest popups, stored by SpinnerClickAction so onDetachedFromWindow can dismiss them; each
     * new invoke overwrites the reference.
     */
    private var popup: ListPopupWindow? = null
    private var secondaryPopup: ListPopupWindow? = null

    init {
        // Must run before inflateContent, which looks up internal_item in this inflated layout.
        inflate2(R.layout.okash_detail_spinner, true)
        layoutTransition = LayoutTransition()
        // Defaults are set first so getResourceId in inflateContent falls back to them when an
        // attribute is absent.
        this.itemLayoutRes = R.layout.okash_item_okash_spinner
        this.contentLayoutRes = android.R.layout.simple_list_item_1
        this.inflateContent(context, attributeSet)
    }

    /**
     * Reads the two layout attributes, then inflates the content layout with this view as parent
     * for layout params but not attached, and places it in internal_item. Each call adds another
     * view to that frame and repoints contentView, which every listener callback receives.
     */
    fun inflateContent(context: Context, attributeSet: AttributeSet) {
        val array: TypedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.OKashDetailSpinner)
        var id = R.styleable.OKashDetailSpinner_content_layout
        this.contentLayoutRes =
            array.getResourceId(id, this.contentLayoutRes)
        id = R.styleable.OKashDetailSpinner_item_layout
        this.itemLayoutRes =
            array.getResourceId(id, this.itemLayoutRes)
        val view = LayoutInflater.from(context).inflate(this.contentLayoutRes, this, false)
        contentView = view as View
        val frame = findViewById<FrameLayout>(R.id.internal_item) as FrameLayout
        frame.addView(contentView)
        // A TypedArray must be recycled once its values are read.
        array.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here keeps a popup window from staying on screen after its anchor has left
        // the window.
        this.popup?.dismiss()
        this.secondaryPopup?.dismiss()
    }

    // Opens the first list; once it is dismissed, a second list with the entries mapped to the selection follows.
    class SpinnerClickAction(
        spinner: OKashProfileAddressSpinner,
        callback: (() -> Unit)?,
        list: List<Dict>,
        listener: ItemEventListener,
        currentStageHint: Ref.ObjectRef<Dict?>,
        addressMap: AddressMap
    ) : () -> Unit {
        private val spinner: OKashProfileAddressSpinner
        private val onClick: (() -> Unit)?
        private val items: List<Dict>
        private val holder: ItemEventListener
        private val address: AddressMap
        /**
         * Shared with the caller: the first popup writes the picked entry, and the second popup's
         * setup reads its key.
         */
        private val currentSelection: Ref.ObjectRef<Dict?>

        init {
            this.spinner = spinner
            this.onClick = callback
            this.items = list
            this.holder = listener
            this.currentSelection = currentStageHint
            this.address = addressMap
        }

        override fun invoke() {
            if ((this.spinner.locked)) {
                return
            }
            val callback = this.onClick
            // The caller's callback runs before the popup is built, on every unlocked click.
            callback?.invoke()
            val popup = ListPopupWindow(this.spinner.context)
            val button = this.spinner.findViewById<View>(R.id.drop_down_anchor) as View
            popup.setAnchorView(button)
            val view = this.spinner.findViewById<View>(R.id.drop_down_anchor) as View
            view.hideKeyboard()
            val frame = this.spinner.findViewById<FrameLayout>(R.id.internal_item) as FrameLayout
            val imageView = frame
            // Popup content is as wide as the internal_item frame at the moment of the click.
            popup.setContentWidth(imageView.getWidth())
            val adapter = SpinnerItemAdapter(this.spinner.context, this.spinner.itemLayoutRes, this.items, this.holder)
            popup.setAdapter(adapter)
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the list height follows its rows.
            popup.setHeight(-2)
            val drawable =
                ContextCompat.getDrawable(this.spinner.context, R.drawable.okash_white_3dp_corner_radius)
            popup.setBackgroundDrawable(drawable)
            val function = AdapterView.OnItemClickListener { _, _, position, _ ->
                val hint = items[position]
                // Reports the pick against contentView and stores it as the current selection. It
                // then dismisses the popup, which fires the dismiss listener below and so opens
                // the second popup.
                holder.onItemClick(spinner.contentView, position, if (items.isNotEmpty()) hint else null)
                currentSelection.element = hint
                popup.dismiss()
            }
            popup.setOnItemClickListener(function)
            // Showing waits 100 ms. If by then the unwrapped context is an Activity that is
            // finishing or destroyed, the popup is not shown; a non-Activity context always shows
            // it.
            spinner.postDelayed(
                Runnable {
                    val context = ContextUtils.unwrap(spinner.context)
                    if (context as? Activity != null) {
                        val activity = context as? Activity
                        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                            return@Runnable
                        }
                    }
                    popup.show()
                }, 100L
            )
            // Registered before the delayed show runs. Any dismissal, with or without a pick,
            // opens the second popup.
            popup.setOnDismissListener {
                val contentView = this@SpinnerClickAction.spinner.contentView
                // The listener gets onFooterClick as the first popup closes, before the second is
                // built.
                this@SpinnerClickAction.holder.onFooterClick(contentView)
                val lgaPopup = ListPopupWindow(this@SpinnerClickAction.spinner.context)
                val lgaButton = this@SpinnerClickAction.spinner.findViewById<View>(R.id.drop_down_anchor) as View
                lgaPopup.setAnchorView(lgaButton)
                val anchor = this@SpinnerClickAction.spinner.findViewById<View>(R.id.drop_down_anchor) as View
                anchor.hideKeyboard()
                val lgaFrame = this@SpinnerClickAction.spinner.findViewById<FrameLayout>(R.id.internal_item) as FrameLayout
                lgaPopup.setContentWidth(lgaFrame.getWidth())
                val addressMap = this@SpinnerClickAction.address.lga
                val name = this@SpinnerClickAction.currentSelection.element
                // No selection, or a key absent from lga, yields an empty list, so the second
                // popup has no rows. Example: if the first pick has key k and lga maps k to three
                // entries, the second popup lists those three.
                val list: List<Dict> = addressMap[name?.key] ?: emptyList()
                val adapterB = SpinnerItemAdapter(this@SpinnerClickAction.spinner.context, this@SpinnerClickAction.spinner.itemLayoutRes, list, this@SpinnerClickAction.holder)
                lgaPopup.setAdapter(adapterB)
                lgaPopup.setHeight(-2)
                val value = ContextCompat.getDrawable(this@SpinnerClickAction.spinner.context, R.drawable.okash_white_3dp_corner_radius)
                lgaPopup.setBackgroundDrawable(value)
                val value2 = AdapterView.OnItemClickListener { _, _, position, _ ->
                    val hint = list[position]
                    val itemView = this@SpinnerClickAction.spinner.contentView
                    // Second-step picks go to onItemLongClick rather than onItemClick, so the
                    // listener can tell the two steps apart.
                    this@SpinnerClickAction.holder.onItemLongClick(itemView, position, if (list.isEmpty()) null else hint)
                    lgaPopup.dismiss()
                }
                lgaPopup.setOnItemClickListener(value2)
                this@SpinnerClickAction.spinner.postDelayed(
                    Runnable {
                        val context = ContextUtils.unwrap(this@SpinnerClickAction.spinner.context)
                        if (context as? Activity != null) {
                            val activity = context as? Activity
                            if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                                return@Runnable
                            }
                        }
                        lgaPopup.show()
                    }, 100L
                )
                lgaPopup.setOnDismissListener {
                    val dismissedView = this@SpinnerClickAction.spinner.contentView
                    // onHeaderClick is the last callback of the sequence, sent on any dismissal of
                    // the second popup.
                    this@SpinnerClickAction.holder.onHeaderClick(dismissedView)
                }
                // Stored only once the first popup is dismissed; before that, secondaryPopup still
                // refers to any earlier one.
                this@SpinnerClickAction.spinner.secondaryPopup = lgaPopup
            }
            this.spinner.popup = popup
        }
    }

    /**
     * Adapter over a fixed list whose row content is filled in by the listener, not by the
     * adapter.
     */
    class SpinnerItemAdapter(
        context: Context,
        layoutRes: Int,
        list: List<Dict>,
        listener: ItemEventListener
    ) : BaseAdapter() {
        private val context: Context
        private val layoutRes: Int
        private val items: List<Dict>
        private val holderInterface: ItemEventListener

        init {
            this.context = context
            this.layoutRes = layoutRes
            this.items = list
            this.holderInterface = listener
        }

        override fun getItem(position: Int): Dict {
            return this.items[position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0; rows are addressed by position.
            return 0L
        }

        override fun getCount(): Int {
            return this.items.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // The closed form and the drop-down form use the same row code.
            return this.getDropDownView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Each call inflates a new row without reusing convertView, then passes it with its
            // position and item to onItemChildClick for binding.
            val view =
                LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false) as View
            this.holderInterface.onItemChildClick(view, position, this.items[position])
            return view
        }
    }
}

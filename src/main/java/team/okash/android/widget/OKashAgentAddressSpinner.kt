/*
 * A two-level picker view: a click opens a popup list of continents from a DistanceListResponse,
 * and picking one opens a second popup of that continent's regions. Both popups are built lazily
 * on first use and anchored to this view with the same offsets, width and background. The choice
 * lives in two parallel two-slot arrays, selectedNames and selectedIndexes, where slot 0 is the
 * continent and slot 1 the region. The selector TextView shows the choice as text whose parts are
 * clickable spans that reopen the matching popup. onSelected gets the names array only after a
 * region is picked.
 */
package team.okash.android.widget

import android.animation.LayoutTransition
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import team.okash.utils.hideKeyboard
import unnamed.ContextUtils
import unnamed.DistanceListResponse
import unnamed.DrawableIds
import unnamed.ItemContinentRegion
import unnamed.R
import unnamed.dpToPx
import unnamed.setClickListener

class OKashAgentAddressSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var firstLevelWindow: ListPopupWindow
    private lateinit var secondLevelWindow: ListPopupWindow

    /**
     * Slot 0 holds the continent name and slot 1 the region name; this same array is passed to
     * onSelected, so later picks change what a caller holds.
     */
    private val selectedNames = arrayOf("", "")
    /**
     * Position of the chosen continent in distanceList and of the chosen region in its regionList;
     * the region listener reads slot 0 to find its continent.
     */
    private val selectedIndexes = arrayOf(0, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.okash_agent_search_spinner, this, true)
        layoutTransition = LayoutTransition()
    }

    /**
     * Each call installs a new click listener that captures this response and callback; the popups
     * are kept across calls, but the next click resets their adapters and item listeners.
     */
    fun setContent(
        continentRegionRsp: DistanceListResponse,
        onSelected: (Array<String>) -> Unit
    ) {
        requestFocus()
        requestFocusFromTouch()
        setClickListener {
            // The popups are built only on the first click. Every click refreshes the continent
            // list and its listener from the latest response and callback before showing it.
            if (!::firstLevelWindow.isInitialized) {
                firstLevelWindow = ListPopupWindow(context).apply {
                    anchorView = this@OKashAgentAddressSpinner
                    verticalOffset = 6f.dpToPx(context)
                    horizontalOffset = -6f.dpToPx(context)
                    this@OKashAgentAddressSpinner.hideKeyboard()
                    // The popup is 12dp wider than the view and shifted 6dp left, so it overhangs
                    // each side by 6dp; the width is read once at creation, so later resizes of
                    // this view are not followed.
                    width = this@OKashAgentAddressSpinner.width + 12f.dpToPx(context)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setBackgroundDrawable(ContextUtils.getDrawable(context, DrawableIds.okash_bg_agent_pop_window))
                }
            }
            firstLevelWindow.apply {
                    setAdapter(ContinentAdapter(context, continentRegionRsp.distanceList))
                    setOnItemClickListener { _, _, position, _ ->
                        val continent = continentRegionRsp.distanceList[position].continent
                        selectedNames[0] = continent
                        // A new continent invalidates any earlier region, so slot 1 is cleared
                        // before the region popup opens.
                        selectedNames[1] = ""
                        selectedIndexes[0] = position
                        selectedIndexes[1] = 0
                        // Only the continent is shown at this point, and tapping it reopens the
                        // continent popup.
                        findViewById<TextView>(R.id.okash_agent_spinner_selector)?.text =
                            createClickableText(
                                continent,
                                ClickBean(continent) {
                                    firstLevelWindow.show()
                                }
                            )
                        // The continent popup closes before the region popup opens, since both
                        // share the same anchor.
                        dismiss()
                        if (!::secondLevelWindow.isInitialized) {
                            secondLevelWindow = ListPopupWindow(context).apply {
                                anchorView = this@OKashAgentAddressSpinner
                                verticalOffset = 6f.dpToPx(context)
                                horizontalOffset = -6f.dpToPx(context)
                                this@OKashAgentAddressSpinner.hideKeyboard()
                                width = this@OKashAgentAddressSpinner.width + 12f.dpToPx(context)
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                                setBackgroundDrawable(ContextUtils.getDrawable(context, DrawableIds.okash_bg_agent_pop_window))
                            }
                        }
                        // The second level lists the regions of the chosen continent
                        secondLevelWindow.apply {
                            setAdapter(RegionAdapter(context, continentRegionRsp.distanceList[position].regionList))
                            setOnItemClickListener { _, _, pos, _ ->
                                val continentName =
                                    continentRegionRsp.distanceList[selectedIndexes[0]].regionList[pos]
                                selectedNames[1] = continentName
                                selectedIndexes[1] = pos

                                // Example: continent "Asia" and region "East" give "Asia East"
                                // with a span over "Asia" that reopens the continent list and a
                                // span over "East" that reopens the region list.
                                findViewById<TextView>(R.id.okash_agent_spinner_selector)?.text =
                                    createClickableText(
                                        selectedNames[0] + " " + continentName,
                                        ClickBean(selectedNames[0]) {
                                            firstLevelWindow.show()
                                        },
                                        ClickBean(continentName) {
                                            secondLevelWindow.show()
                                        }
                                    )
                                dismiss()

                                // Picking only a continent never reaches this call; the callback
                                // fires once per region pick.
                                onSelected.invoke(selectedNames)
                            }
                            // The region list opens right after a continent is picked, so the user
                            // goes straight to the second level.
                            show()
                        }
                    }
                }
            firstLevelWindow.show()
        }
    }

    /**
     * Builds spanned text in which each ClickBean's target gets a ClickSpan over its first
     * occurrence in all.
     */
    fun createClickableText(
        all: String,
        vararg clickBean: ClickBean
    ): CharSequence {
        val ssb = SpannableStringBuilder()
        ssb.append(all)
        clickBean.forEach {
            ssb.setSpan(
                ClickSpan(it, this@OKashAgentAddressSpinner),
                all.indexOf(it.target),
                all.indexOf(it.target) + it.target.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        // Without a LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the spans would do nothing.
        findViewById<TextView>(R.id.okash_agent_spinner_selector)?.movementMethod =
            LinkMovementMethod()
        return ssb
    }

    /**
     * Closes any showing popup when the view leaves the window so no popup outlives its anchor;
     * the isInitialized checks cover popups that were never built.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::firstLevelWindow.isInitialized) {
            if (firstLevelWindow.isShowing) {
                firstLevelWindow.dismiss()
            }
        }
        if (::secondLevelWindow.isInitialized) {
            if (secondLevelWindow.isShowing) {
                secondLevelWindow.dismiss()
            }
        }
    }

    /**
     * Feeds the first-level popup, with one row per ItemContinentRegion showing its continent
     * name.
     */
    class ContinentAdapter(
        private val context: Context,
        private val continents: ArrayList<ItemContinentRegion>
    ) : BaseAdapter() {

        data class LevelOneHolder(
            val okash_level_one_name: TextView?
        )

        override fun getItem(position: Int): ItemContinentRegion {
            return continents[position]
        }

        override fun getCount(): Int {
            return continents.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A recycled convertView gets its holder back from the tag set at inflation; if the tag is
         * not a LevelOneHolder, the cast gives null and the row text is left unchanged.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val item = getItem(position)
            var view = convertView
            var holder: LevelOneHolder?
            if (view == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.okash_item_address_level_one, parent, false)
                holder = LevelOneHolder(view.findViewById(R.id.okash_level_one_name))
                view.tag = holder
            } else {
                holder = view.tag as? LevelOneHolder
            }
            holder?.okash_level_one_name?.text = item.continent
            return view
        }
    }

    /**
     * Feeds the second-level popup with plain region strings, using the same row layout and holder
     * shape as ContinentAdapter.
     */
    class RegionAdapter(
        private val context: Context,
        private val regions: ArrayList<String>
    ) : BaseAdapter() {

        data class LevelOneHolder(
            val okash_level_one_name: TextView?
        )

        override fun getItem(position: Int): String {
            return regions[position]
        }

        override fun getCount(): Int {
            return regions.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val item = getItem(position)
            var view = convertView
            var holder: LevelOneHolder?
            if (view == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.okash_item_address_level_one, parent, false)
                holder = LevelOneHolder(view.findViewById(R.id.okash_level_one_name))
                view.tag = holder
            } else {
                holder = view.tag as? LevelOneHolder
            }
            holder?.okash_level_one_name?.text = item
            return view
        }
    }

    /**
     * Pairs the text to find in the spanned string with the action to run when that text is
     * tapped.
     */
    class ClickBean(
        val target: String,
        val onClick: () -> Unit
    )

    /**
     * Runs its bean's action on tap and draws the span in a fixed text color on white with no
     * underline, in place of the default link style.
     */
    private class ClickSpan(
        private val clickBean: ClickBean,
        private val spinner: OKashAgentAddressSpinner
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            clickBean.onClick.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourcesCompat.getColor(spinner.resources, R.color.okash_color_42526e, null)
            ds.bgColor = ResourcesCompat.getColor(spinner.resources, R.color.white, null)
            ds.isUnderlineText = false
        }
    }
}

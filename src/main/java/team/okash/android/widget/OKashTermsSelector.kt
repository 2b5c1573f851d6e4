/*
 * Shows a list of instalment terms three at a time in left, middle and right slots. Add and
 * subtract arrows step the selection by one, and tapping a slot jumps to its term. setTerms must
 * run first: it stores the list and listener, picks the starting index and places the three-slot
 * window, then calls refresh. refresh pages the window by three when the selection leaves it,
 * fills or hides each slot, restyles arrows and slots, and reports the selection to the listener.
 * All state lives in terms and the four index fields.
 */
package team.okash.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import unnamed.R.color as ColorIds
import unnamed.DrawableIds
import unnamed.InstalmentTerm
import unnamed.R.layout as LayoutIds
import unnamed.R.id as ViewIds
import unnamed.parseIntOrDefault
import unnamed.setVisible

class OKashTermsSelector(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two-argument constructor that the framework calls when inflating from XML; it passes 0 as
     * defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs initialisers in declaration order, so this runs before the fields below are set;
     * it only inflates and attaches click listeners, which read no state until a click.
     */
    init {
        inflate(context, LayoutIds.okash_layout_terms_selector, this)
        bindClickListeners()
    }

    var terms: List<InstalmentTerm> = emptyList()
        private set

    /**
     * Slot indices stay three apart and left is always a multiple of three (pages 0–2, 3–5, ...);
     * mid and right may point past the list end, and such slots are hidden.
     */
    private var leftIndex = 0
    private var midIndex = 0
    private var rightIndex = 0
    /**
     * Add and subtract keep this within the list once setTerms has run with a non-empty list.
     */
    private var currentIndex = 0

    private var listener: TermsListener? = null

    /**
     * onAdded and onSubtracted fire before refresh, so they come before the onSelected call
     * carrying the new index; slot taps fire only onSelected.
     */
    interface TermsListener {
        fun onSelected(term: Int, index: Int)
        fun onAdded()
        fun onSubtracted()
    }

    fun onAddClick(view: View) {
        // Already on the last term, so there is no change and no callback; with an empty list size
        // - 1 is -1, so this also returns.
        if (currentIndex >= terms.size - 1) return
        currentIndex++
        listener?.onAdded()
        refresh()
    }

    fun onSubClick(view: View) {
        if (currentIndex == 0) return
        currentIndex--
        listener?.onSubtracted()
        refresh()
    }

    fun onLeftClick(view: View) {
        // Jumps straight to the tapped slot's index; only refresh's onSelected call reports it.
        currentIndex = leftIndex
        refresh()
    }

    fun onMidClick(view: View) {
        currentIndex = midIndex
        refresh()
    }

    fun onRightClick(view: View) {
        currentIndex = rightIndex
        refresh()
    }

    fun refresh() {
        // Arrows are restyled before the bounds check, so they reflect the limits even when the
        // index is out of range and nothing else is drawn.
        updateAddButton()
        updateSubButton()
        if (currentIndex < 0 || currentIndex >= terms.size) return

        // Page the three visible slots when the selection moves outside them
        if (currentIndex < leftIndex) {
            // With seven terms and window 6,7,8, subtracting from 6 gives 5, which is below 6, so
            // the window moves to 3,4,5. Add and subtract move one step, so one shift of three
            // brings the selection back into view.
            leftIndex -= 3
            midIndex -= 3
            rightIndex -= 3
        }
        if (currentIndex > rightIndex) {
            // Stepping from 5 to 6 with window 3,4,5 moves it to 6,7,8; with seven terms, slots 7
            // and 8 are then hidden by the checks below.
            leftIndex += 3
            midIndex += 3
            rightIndex += 3
        }

        // Read before the slots are redrawn; it is used for the callback at the end.
        val term = terms[currentIndex]

        findViewById<TextView>(ViewIds.tv_left_value).run {
            if (isValidIndex(leftIndex)) {
                text = terms[leftIndex].term
                setVisible(true)
            } else {
                setVisible(false)
            }
        }

        findViewById<TextView>(ViewIds.tv_mid_value).run {
            if (isValidIndex(midIndex)) {
                text = terms[midIndex].term
                setVisible(true)
            } else {
                setVisible(false)
            }
        }

        findViewById<TextView>(ViewIds.tv_right_value).run {
            if (isValidIndex(rightIndex)) {
                text = terms[rightIndex].term
                setVisible(true)
            } else {
                setVisible(false)
            }
        }

        // Styling runs after the texts, comparing each slot index with currentIndex.
        updateItems()

        // Reports the term text passed through parseIntOrDefault with 0 as fallback, plus the
        // index; this fires on every refresh, including slot taps and the first one from setTerms.
        listener?.onSelected(term.term.parseIntOrDefault(0), currentIndex)
    }

    private fun isValidIndex(index: Int): Boolean = index in terms.indices

    private fun bindClickListeners() {
        findViewById<ImageView>(ViewIds.iv_add).setOnClickListener { onAddClick(it) }
        findViewById<ImageView>(ViewIds.iv_sub).setOnClickListener { onSubClick(it) }
        findViewById<TextView>(ViewIds.tv_left_value).setOnClickListener { onLeftClick(it) }
        findViewById<TextView>(ViewIds.tv_mid_value).setOnClickListener { onMidClick(it) }
        findViewById<TextView>(ViewIds.tv_right_value).setOnClickListener { onRightClick(it) }
    }

    private fun updateAddButton(): Boolean {
        // Shows the dimmed add icon when no later term exists; with an empty list size - 1 is -1,
        // so it is always dimmed.
        if (currentIndex >= terms.size - 1) {
            findViewById<ImageView>(ViewIds.iv_add).setImageDrawable(
                ContextCompat.getDrawable(context, DrawableIds.okash_ic_home_arrow_add_alpha)
            )
            return true
        }
        findViewById<ImageView>(ViewIds.iv_add).setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.okash_ic_home_arrow_add)
        )
        return false
    }

    private fun updateSubButton(): Boolean {
        if (currentIndex == 0) {
            findViewById<ImageView>(ViewIds.iv_sub).setImageDrawable(
                ContextCompat.getDrawable(context, DrawableIds.okash_ic_home_arrow_sub_alpha)
            )
            return true
        }
        findViewById<ImageView>(ViewIds.iv_sub).setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.okash_ic_home_arrow_sub)
        )
        return false
    }

    private fun updateLeftItem() {
        // disable is true when the slot is past the list end or its term has status 1. The
        // selected slot always gets the enable background and theme colour whatever its status.
        // Otherwise disable gives the disable background with white text, and any other case gets
        // the gray background.
        val disable: Boolean = !(isValidIndex(leftIndex) && terms[leftIndex].status != 1)
        findViewById<TextView>(ViewIds.tv_left_value).setBackgroundResource(
            when {
                leftIndex == currentIndex -> DrawableIds.okash_ic_term_bg_enable
                disable -> DrawableIds.okash_ic_term_bg_disable
                else -> DrawableIds.okash_ic_term_bg_disable_gray
            }
        )
        findViewById<TextView>(ViewIds.tv_left_value).setTextColor(
            ContextCompat.getColor(
                context,
                when {
                    leftIndex == currentIndex -> ColorIds.okash_theme
                    disable -> ColorIds.okash_color_white
                    else -> ColorIds.okash_transparent_44
                }
            )
        )
        // The lock icon shows only when the slot holds a term whose status is not 1.
        findViewById<ImageView>(ViewIds.iv_left_lock).setVisible(!disable)
    }

    private fun updateMidItem() {
        // Same rules as the left slot, applied to the middle one.
        val disable: Boolean = !(isValidIndex(midIndex) && terms[midIndex].status != 1)
        findViewById<TextView>(ViewIds.tv_mid_value).setBackgroundResource(
            when {
                midIndex == currentIndex -> DrawableIds.okash_ic_term_bg_enable
                disable -> DrawableIds.okash_ic_term_bg_disable
                else -> DrawableIds.okash_ic_term_bg_disable_gray
            }
        )
        findViewById<TextView>(ViewIds.tv_mid_value).setTextColor(
            ContextCompat.getColor(
                context,
                when {
                    midIndex == currentIndex -> ColorIds.okash_theme
                    disable -> ColorIds.okash_color_white
                    else -> ColorIds.okash_transparent_44
                }
            )
        )
        findViewById<ImageView>(ViewIds.iv_mid_lock).setVisible(!disable)
    }

    private fun updateRightItem() {
        val disable: Boolean = !(isValidIndex(rightIndex) && terms[rightIndex].status != 1)
        findViewById<TextView>(ViewIds.tv_right_value).setBackgroundResource(
            when {
                rightIndex == currentIndex -> DrawableIds.okash_ic_term_bg_enable
                disable -> DrawableIds.okash_ic_term_bg_disable
                else -> DrawableIds.okash_ic_term_bg_disable_gray
            }
        )
        findViewById<TextView>(ViewIds.tv_right_value).setTextColor(
            ContextCompat.getColor(
                context,
                when {
                    rightIndex == currentIndex -> ColorIds.okash_theme
                    disable -> ColorIds.okash_color_white
                    else -> ColorIds.okash_transparent_44
                }
            )
        )
        findViewById<ImageView>(ViewIds.iv_right_lock).setVisible(!disable)
    }

    private fun updateItems() {
        updateLeftItem()
        updateMidItem()
        updateRightItem()
    }

    fun setTerms(terms: List<InstalmentTerm>, listener: TermsListener, defaultTermIndex: Int) {
        this.terms = terms
        // An empty list only restyles the arrows and returns before the listener is stored or
        // refresh runs, so no callback fires.
        if (terms.isEmpty()) {
            updateAddButton()
            updateSubButton()
            return
        }

        this.listener = listener
        // A default outside 0..size-1 selects the last term; for example, -1 with five terms gives
        // index 4.
        currentIndex = if (defaultTermIndex < 0 || defaultTermIndex >= this.terms.size) {
            this.terms.size - 1
        } else {
            defaultTermIndex
        }

        // Slot containers beyond the list length stay hidden; two terms hide only the right
        // container.
        findViewById<ConstraintLayout>(ViewIds.fl_left).setVisible(terms.size > 0)
        findViewById<ConstraintLayout>(ViewIds.fl_mid).setVisible(terms.size > 1)
        findViewById<ConstraintLayout>(ViewIds.fl_right).setVisible(terms.size > 2)

        // Longer lists align the window to the page of three that holds the selection: index 7
        // gives 7 % 3 = 1, so the window is 6,7,8.
        if (terms.size > 3) {
            when (currentIndex % 3) {
                0 -> {
                    leftIndex = currentIndex
                    midIndex = currentIndex + 1
                    rightIndex = currentIndex + 2
                }
                1 -> {
                    midIndex = currentIndex
                    leftIndex = currentIndex - 1
                    rightIndex = currentIndex + 1
                }
                2 -> {
                    rightIndex = currentIndex
                    midIndex = currentIndex - 1
                    leftIndex = currentIndex - 2
                }
            }
        } else {
            // Three or fewer terms fit one fixed window starting at 0, so refresh never pages it.
            leftIndex = 0
            midIndex = 1
            rightIndex = 2
        }

        refresh()
    }

}

package com.sunfusheng.marqueeview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

/*
 * Replacement for com.sunfusheng:marqueeview (served by no registry): a ViewFlipper that shows
 * the given texts one line at a time and flips to the next every few seconds, as the loan page's
 * notice bar uses it (`startWithList`).
 */
class MarqueeView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    private val items = mutableListOf<T>()

    /**
     * Only ViewFlipper reads attrs here; the library also reads its own styling attributes and
     * slides items up instead of fading.
     */
    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** Replaces the shown texts and starts flipping when there is more than one. */
    fun startWithList(list: List<T>) {
        stopFlipping()
        removeAllViews()
        items.clear()
        items.addAll(list)
        for (item in items) {
            addView(TextView(context).apply {
                text = item.toString()
                setSingleLine(true)
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        if (items.size > 1) startFlipping()
    }

    fun getMessages(): List<T> = items
}

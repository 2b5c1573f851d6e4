/*
 * Shows the loading layout inside this frame and makes it pulse. The whole view grows to 1.2 times
 * its size and shrinks back, 315 ms each way, repeating forever. `View.inflate` with a non-null
 * root returns that root, so `rootView` is this view itself. The animation does not start at once:
 * its start goes through `postOnMainThread` with a 315L argument.
 */
package com.bridenia.cash.credit.okash.common.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.widget.FrameLayout
import com.bridenia.cash.credit.okash.R
import androidx.core.view.animation.PathInterpolatorCompat
import unnamed.postOnMainThread

class PulseLoaderView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.common_layout_loading, this).let { rootView ->
            ObjectAnimator.ofPropertyValuesHolder(
                rootView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
            ).apply {
                // A quadratic path whose control point is (1,1) works out to y = x, so each 315 ms
                // half of the pulse runs at a linear rate.
                interpolator = PathInterpolatorCompat.create(
                    1f, 1f
                )
                duration = 315L
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE

                postOnMainThread(315L) {
                    start()
                }
            }
        }

    }
}

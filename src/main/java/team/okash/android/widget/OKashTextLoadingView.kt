/*
 * Inflates a loading layout and spins the whole view around its centre without end, one full turn
 * per 1000 ms at constant speed. The start is queued through postOnMainThread with 1000 as the
 * delay argument. The animator is local to the constructor and is reached only from that delayed
 * start and the attach listener below.
 */
package team.okash.android.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.animation.PathInterpolatorCompat
import unnamed.R.layout as LayoutIds
import unnamed.postOnMainThread

class OKashTextLoadingView: FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        inflate(context, LayoutIds.okash_layout_text_loading, this)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("rotation", 0f, 360f)
        )
        // A quadratic path through control point (1, 1) is a straight line, so the rotation speed
        // stays linear.
        animator.interpolator = PathInterpolatorCompat.create(1f, 1f)
        animator.duration = 1000
        animator.repeatMode = ObjectAnimator.RESTART
        animator.repeatCount = ObjectAnimator.INFINITE
        postOnMainThread(1000) {
            animator.start()
        }
        // Off the screen the turning pauses, which lets the animation handler drop it, and it
        // goes on when the view is shown again.
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = animator.resume()
            override fun onViewDetachedFromWindow(v: View) = animator.pause()
        })
    }
}

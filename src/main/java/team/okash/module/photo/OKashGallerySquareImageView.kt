/*
 * Shows an image file as a square, center-cropped grid cell; measurement follows the width alone,
 * and Glide loads the file cropped to fit.
 */
package team.okash.module.photo

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import java.io.File

/**
 * A gallery grid cell: as tall as it is wide, showing a picture file cropped to the square.
 */
class OKashGallerySquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * Passing the width spec twice and then copying measuredWidth makes the height equal the
     * width, so a cell 240 px wide is measured 240 × 240.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }

    /** Loads a thumbnail of [file] into this cell. */
    fun setImageUri(file: File) {
        Glide.with(this).load(file).centerCrop().into(this)
    }
}

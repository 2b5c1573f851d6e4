/*
 * Glide bitmap transformation that rotates each loaded image by a fixed number of degrees,
 * building a new bitmap through an Android Matrix.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class RotateTransformation(private val rotationDegrees: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()

        matrix.postRotate(rotationDegrees)

        // The output takes the rotated bounds: turning a 400×300 bitmap by 90 degrees gives
        // 300×400. The true flag enables bilinear filtering.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
}

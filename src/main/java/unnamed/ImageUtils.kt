/*
 * Downscales, rotates, mirrors and re-encodes camera pictures held as JPEG bytes or files. The
 * decoders first read only the bounds, then use sampleSize to pick a power-of-two step that keeps
 * the picture at least the requested size. The picture is turned upright by mapping the EXIF
 * orientation through degrees and passing it to rotateBitmap. rotateBitmap and mirrorBitmap
 * recycle the source whenever they return a different bitmap, so callers must use only the
 * returned one. When either runs out of memory, it hands back the untouched source.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

/** Bitmap helpers of the camera and upload screens. */
object ImageUtils {

    /**
     * Halves the picture while both sides stay at or above the request; for example, 4000x3000
     * with a 1000x800 request gives 2 (2000x1500), because a step of 4 would leave the short side
     * at 750, below 800.
     */
    private fun sampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        // A missing or zero request decodes at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize
        }
        // Compared long side to long side so the orientation of the picture does not matter.
        val longSide = Math.max(width, height)
        val shortSide = Math.min(width, height)
        val reqLong = Math.max(reqWidth, reqHeight)
        val reqShort = Math.min(reqWidth, reqHeight)
        // Because long is compared with long, a 3000x4000 picture gives the same step for the same
        // request.
        while (longSide / (inSampleSize * 2) >= reqLong && shortSide / (inSampleSize * 2) >= reqShort) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    /** Decodes JPEG [data] scaled down to about [reqWidth] x [reqHeight]. */
    @JvmStatic
    fun decodeBitmap(data: ByteArray, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // This bounds-only pass allocates no pixels; it just fills outWidth and outHeight for
        // sampleSize.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        // Bytes that can't be read give sampleSize 1 here, and the full decode below then returns
        // null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }

    /**
     * Only the three pure rotations map to degrees; mirrored and transposed orientations give 0
     * and so get no correction.
     */
    private fun degrees(orientation: Int): Int = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

    /** Rotation in degrees recorded in the EXIF data of JPEG [data]. */
    @JvmStatic
    fun getExifRotation(data: ByteArray): Int {
        // Bytes without readable EXIF, or any reading failure, count as no rotation.
        return try {
            degrees(ExifInterface(ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
        } catch (e: Exception) {
            0
        }
    }

    /** Rotation in degrees recorded in the EXIF data of the file at [path]. */
    @JvmStatic
    fun getFileRotation(context: Context, path: String?): Int {
        if (path == null) {
            return 0
        }
        return try {
            degrees(ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
        } catch (e: Exception) {
            0
        }
    }

    /** Turns the pixels of the file at [path] upright as its EXIF tag says and resets the tag. */
    @JvmStatic
    fun correctFileOrientation(path: String?) {
        if (path == null) {
            return
        }
        try {
            val exif = ExifInterface(path)
            val degree = degrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            // An upright file is left untouched, so nothing is re-encoded.
            if (degree == 0) {
                return
            }
            val bitmap = BitmapFactory.decodeFile(path) ?: return
            val rotated = rotateBitmap(degree, bitmap) ?: return
            // The same object comes back only when rotation ran out of memory; the file then stays
            // as it was and the source is freed.
            if (rotated === bitmap) {
                bitmap.recycle()
                return
            }
            // The rewrite uses JPEG quality 100, and the file's contents are replaced by the
            // rotated pixels.
            FileOutputStream(path).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            rotated.recycle()
            // The file is reopened to set the tag to normal, so later reads of its rotation give 0
            // and the pixels are not turned twice.
            val written = ExifInterface(path)
            written.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL.toString())
            written.saveAttributes()
        } catch (e: Exception) {
            logTagged("ImageUtils", e)
        }
    }

    /** [bitmap] turned clockwise by [degree]; the source is recycled when a new bitmap is made. */
    @JvmStatic
    fun rotateBitmap(degree: Int, bitmap: Bitmap?): Bitmap? {
        // Multiples of 360, including 0 and -360, need no work and return the same bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return try {
            // For 90 or 270 degrees, the result has width and height swapped; the last argument
            // turns on filtering.
            val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The source is recycled only when a distinct bitmap came back, so a returned source
            // stays usable.
            if (result != bitmap) {
                bitmap.recycle()
            }
            result
        } catch (e: OutOfMemoryError) {
            bitmap
        }
    }

    /** [bitmap] flipped left to right (front camera pictures); the source is recycled. */
    @JvmStatic
    fun mirrorBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val matrix = Matrix()
        // An x scale of -1 flips left to right, while heights are kept.
        matrix.postScale(-1f, 1f)
        return try {
            val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (result != bitmap) {
                bitmap.recycle()
            }
            result
        } catch (e: OutOfMemoryError) {
            bitmap
        }
    }

    /** The picture at [path] decoded at about [reqWidth] x [reqHeight], upright, as JPEG bytes; null if unreadable. */
    @JvmStatic
    fun compress(path: String?, reqWidth: Int, reqHeight: Int): ByteArray? {
        if (path == null) {
            return null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // Unreadable or non-image files stop here, before any pixels are allocated.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        val decoded = BitmapFactory.decodeFile(path, options) ?: return null
        // A file decoded this way keeps its stored orientation, so its EXIF rotation is applied
        // here.
        val bitmap = rotateBitmap(getFileRotation(ApplicationHolder.application, path), decoded) ?: return null
        val out = ByteArrayOutputStream()
        // The output uses JPEG quality 80; the bitmap is recycled once its bytes are in out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        bitmap.recycle()
        return out.toByteArray()
    }
}

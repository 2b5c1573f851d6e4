package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.File
import java.io.FileOutputStream

/** Shrinks camera pictures before they are kept or uploaded. */
object ImageCompressor {
    private const val MAX_SIDE = 1600
    private const val QUALITY = 80

    /**
     * Writes the picture at [srcPath] to [destPath], its long side at most 1600 px, JPEG quality
     * 80; a front-camera picture is flipped left to right so it looks as the user saw it.
     * False when the source can't be read or the target can't be written.
     */
    @JvmStatic
    fun compressImage(srcPath: String, destPath: String, isFront: Boolean): Boolean {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(srcPath, options)
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false
            }
            var sample = 1
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
            options.inSampleSize = sample
            options.inJustDecodeBounds = false
            val decoded = BitmapFactory.decodeFile(srcPath, options) ?: return false
            val longSide = Math.max(decoded.width, decoded.height)
            val matrix = Matrix()
            if (longSide > MAX_SIDE) {
                val scale = MAX_SIDE.toFloat() / longSide
                matrix.postScale(scale, scale)
            }
            if (isFront) {
                matrix.postScale(-1f, 1f)
            }
            val bitmap = if (matrix.isIdentity) decoded else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            val dest = File(destPath)
            dest.parentFile?.mkdirs()
            val ok = FileOutputStream(dest).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            if (bitmap != decoded) {
                bitmap.recycle()
            }
            decoded.recycle()
            ok && dest.length() > 0
        } catch (e: Exception) {
            logTagged("ImageCompressor", e)
            false
        } catch (e: OutOfMemoryError) {
            logTagged("ImageCompressor", e)
            false
        }
    }

    /** The picture at [path] shrunk to about [reqWidth] x [reqHeight] in a temp file; null if unreadable. */
    @JvmStatic
    fun compress(path: String?, reqWidth: Int, reqHeight: Int): File? {
        val bytes = ImageUtils.compress(path, reqWidth, reqHeight) ?: return null
        val file = File(getCameraTempPath("compress_${System.currentTimeMillis()}.jpg"))
        return try {
            FileOutputStream(file).use { it.write(bytes) }
            file
        } catch (e: Exception) {
            logTagged("ImageCompressor", e)
            null
        }
    }
}

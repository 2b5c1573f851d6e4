/*
 * Gives file helpers for the app's private storage and for camera images. The two directory
 * properties are recomputed on every read and create their folder if it is missing.
 * getRealPathFromUri turns a file or content URI into a filesystem path, and saveBitmap writes an
 * image to a path as JPEG.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

val appFilesDir: File
    get() {
        val appFilesDir = File(ApplicationHolder.application.filesDir.absoluteFile.toString())
        if (!appFilesDir.exists()) appFilesDir.mkdirs()
        return appFilesDir
    }

val cameraTempDir: File
    get() {
        // Resolves to a camera_temp folder inside appFilesDir, so reading it also creates the
        // parent folder.
        val cameraTempDir = File("${appFilesDir.absolutePath}${File.separator}camera_temp")
        if (!cameraTempDir.exists()) cameraTempDir.mkdirs()
        return cameraTempDir
    }

/**
 * Returns the URI path when there is no scheme or the file scheme, and the first row's DATA column
 * for content URIs. It returns null for a null URI, other schemes, an empty cursor or a missing
 * column.
 */
fun getRealPathFromUri(context: Context, contentUri: Uri?): String? {
    if (null == contentUri) return null
    var filePath: String? = null
    val uriScheme = contentUri.scheme
    if (null == uriScheme) {
        filePath = contentUri.path
    } else if (ContentResolver.SCHEME_FILE == uriScheme) {
        filePath = contentUri.path
    } else if (ContentResolver.SCHEME_CONTENT == uriScheme) {
        val cursor = context.contentResolver
                .query(contentUri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                // getColumnIndex gives -1 when the column is absent, and in that case filePath
                // stays null.
                if (columnIndex > -1) {
                    filePath = cursor.getString(columnIndex)
                }
            }
            cursor.close()
        }
    }
    return filePath
}

fun getCameraTempPath(
        fileName: String
): String {
    return File(cameraTempDir, fileName).absolutePath
}

fun saveBitmap(
        bitmap: Bitmap,
        savePath: String
) {
    try {
        // Creates or truncates the file at savePath, so its parent directory must already exist.
        val fos = FileOutputStream(savePath)
        val bos = BufferedOutputStream(fos)
        // Writes JPEG at quality 60. An IOException is printed and swallowed, so the caller gets
        // no signal that the save failed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos)
        bos.flush()
        bos.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

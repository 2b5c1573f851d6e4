/*
 * from() fixes the output uri, and the two fluent setters fill in the camera facing and the
 * capture code, both 0 unless set. startForResult packs them with the request code and launches
 * the target for a result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the picture selection screen for a result: the camera's output uri, camera facing and
 * capture code go with it under the keys the selection screen reads.
 */
class PhotoSelectionBuilder private constructor(private val outputUri: Uri) {
    private var cameraFacing = 0
    private var captureCode = 0

    fun setCameraFacing(facing: Int) = apply { cameraFacing = facing }

    fun setCaptureCode(code: Int) = apply { captureCode = code }

    fun startForResult(activity: Activity, target: Class<out Activity>, requestCode: Int) {
        // No is_from_loan or max_result_size extra is sent, so the target gets whatever default it
        // reads for those keys.
        val intent = Intent(activity, target)
            .putExtra("outputUri", outputUri)
            .putExtra("camera_facing", cameraFacing)
            .putExtra("capture_code", captureCode)
            .putExtra("request_code", requestCode)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun from(outputUri: Uri) = PhotoSelectionBuilder(outputUri)
    }
}

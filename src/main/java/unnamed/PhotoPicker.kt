/*
 * This is a builder: of() fixes the output uri, the fluent setters fill in the camera facing,
 * capture code and maximum result size, and start() puts them into extras and launches the target
 * for a result. Values never set go out as the back camera, capture code 0 and size 0.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri

/**
 * Starts a photograph screen with the extras it reads: where to write the picture (outputUri),
 * which camera to open (camera_facing), which photo is taken (capture_code), the request code the
 * screen passes on to its preview (request_code) and whether the loan flow asked (is_from_loan).
 */
class PhotoPicker private constructor(private val outputUri: Uri) {

    private var cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var captureCode = 0
    private var maxResultSize = 0

    companion object {
        fun of(outputUri: Uri): PhotoPicker = PhotoPicker(outputUri)
    }

    /** The camera to open, a Camera.CameraInfo facing value. */
    fun setMode(mode: Int) = apply { cameraFacing = mode }

    fun setPhotoType(type: Int) = apply { captureCode = type }

    fun maxResultSize(size: Int) = apply { maxResultSize = size }

    /** A portrait of the user: the front camera, for the given photo type. */
    fun forceCameraPortrait(type: Int) = apply {
        // This overrides any earlier setMode or setPhotoType, and a later call to either overrides
        // it in turn, so the last call wins.
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT
        captureCode = type
    }

    fun start(activity: Activity, target: Class<out Activity>, requestCode: Int, fromLoan: Boolean = false) {
        // max_result_size is sent as well, and it is 0 unless maxResultSize was called.
        val intent = Intent(activity, target)
            .putExtra("outputUri", outputUri)
            .putExtra("camera_facing", cameraFacing)
            .putExtra("capture_code", captureCode)
            .putExtra("request_code", requestCode)
            .putExtra("max_result_size", maxResultSize)
            .putExtra("is_from_loan", fromLoan)
        // The result comes back in the calling activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }
}

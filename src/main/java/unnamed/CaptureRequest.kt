/*
 * Builds the Intent for a capture screen. of() fixes the output Uri, and the chained setters add
 * the facing, the capture code and, optionally, the loan application. startActivityForResult then
 * packs them as extras and launches the screen. The picture's result comes back to the calling
 * activity's onActivityResult under the given request code.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import team.okash.bean.ApplyReq

/**
 * Opens a capture screen for a result: the picture is written to [outputUri]; the extras are the
 * ones the capture screens read ("outputUri", "camera_facing", "capture_code", "request_code").
 */
class CaptureRequest private constructor(private val outputUri: Uri) {
    /** Camera facing handed to the screen as "camera_facing". */
    private var cameraFacing = 0

    /** The PhotoType code of the picture, handed on as "capture_code". */
    private var captureCode = 0

    /** The loan application the picture belongs to, handed on as "apply_req". */
    private var applyReq: ApplyReq? = null

    /**
     * Each setter returns this, so a request can be built in one chained expression before the
     * start call.
     */
    fun setCameraFacing(cameraFacing: Int): CaptureRequest {
        this.cameraFacing = cameraFacing
        return this
    }

    fun setCaptureCode(captureCode: Int): CaptureRequest {
        this.captureCode = captureCode
        return this
    }

    /** Same as [setCaptureCode]; the name the web capture uses. */
    fun setPhotoType(photoType: Int): CaptureRequest = setCaptureCode(photoType)

    fun setApplyReq(applyReq: ApplyReq?): CaptureRequest {
        this.applyReq = applyReq
        return this
    }

    fun startActivityForResult(activity: Activity, target: Class<out Activity>, requestCode: Int) {
        val intent = Intent(activity, target)
        intent.putExtra("outputUri", outputUri)
        intent.putExtra("camera_facing", cameraFacing)
        intent.putExtra("capture_code", captureCode)
        // The request code is also passed as an extra, so the capture screen can read it as well
        // as the result route.
        intent.putExtra("request_code", requestCode)
        // The "apply_req" extra is absent when no application was set, so readers must allow it to
        // be missing.
        applyReq?.let { intent.putExtra("apply_req", it) }
        activity.startActivityForResult(intent, requestCode)
    }

    /** Same as [startActivityForResult]. */
    fun startForResult(activity: Activity, target: Class<out Activity>, requestCode: Int) =
        startActivityForResult(activity, target, requestCode)

    companion object {
        // The only way to make a request, since the constructor is private; the output Uri cannot
        // change afterwards.
        @JvmStatic
        fun of(outputUri: Uri): CaptureRequest = CaptureRequest(outputUri)
    }
}

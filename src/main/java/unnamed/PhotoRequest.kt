/*
 * of() fixes where the picture goes. mode comes from setMode and photoType is assigned directly,
 * and both stay 0 until changed. start() then puts them into the extras together with the request
 * code and the loan flag and launches the target for a result.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a photograph screen for a result: the picture is written to [outputUri]; the extras are
 * the ones the photograph screens read ("outputUri", "camera_facing", "capture_code",
 * "request_code", "is_from_loan").
 */
class PhotoRequest private constructor(private val outputUri: Uri) {
    /** The camera mode handed to the screen as "camera_facing" (2 = selfie). */
    private var mode = 0

    /** The PhotoType code of the picture, handed on as "capture_code". */
    var photoType = 0

    fun setMode(mode: Int): PhotoRequest {
        this.mode = mode
        return this
    }

    fun start(activity: Activity, target: Class<out Activity>, requestCode: Int, isFromLoan: Boolean) {
        val intent = Intent(activity, target)
        intent.putExtra("outputUri", outputUri)
        intent.putExtra("camera_facing", mode)
        intent.putExtra("capture_code", photoType)
        intent.putExtra("request_code", requestCode)
        intent.putExtra("is_from_loan", isFromLoan)
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun of(outputUri: Uri): PhotoRequest = PhotoRequest(outputUri)
    }
}

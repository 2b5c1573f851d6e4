/*
 * Owns at most one opened camera at a time. findCameraId opens it and release closes it, and both
 * are synchronized so an open and a close never interleave. After opening, the caller picks sizes
 * with findPreviewSize and findPictureSize and applies them through parameters. It then sets the
 * texture and orientation and starts the preview. Every call is a no-op when no camera is open.
 * Camera exceptions are logged rather than thrown, and a failed picture still reaches its callback
 * as (false, null).
 */
package unnamed

import android.graphics.SurfaceTexture
import android.hardware.Camera

/**
 * Holds one opened android.hardware.Camera for CameraManager: opening by facing, preview and
 * picture sizes, preview start/stop and taking a picture.
 */
class CameraHelper {
    private var camera: Camera? = null

    companion object {
        /**
         * A failure to query counts as zero cameras, so findCameraId's loop never runs and it
         * returns -1.
         */
        @JvmStatic
        fun cameraCount(): Int = try {
            Camera.getNumberOfCameras()
        } catch (e: Exception) {
            0
        }
    }

    /** Current parameters of the open camera; assigning hands them back to it. */
    var parameters: Camera.Parameters?
        get() = try {
            // Null both when no camera is open and when the camera rejects the read.
            camera?.parameters
        } catch (e: Exception) {
            null
        }
        set(value) {
            // Assigning null is ignored and leaves the camera's parameters as they were.
            if (value != null) {
                try {
                    camera?.parameters = value
                } catch (e: Exception) {
                    logTagged("CameraHelper", e)
                }
            }
        }

    /** Opens the first camera of [facing] (closing any open one) and returns its id, -1 if none opens. */
    @Synchronized
    fun findCameraId(facing: Int): Int {
        // Closing first guarantees only one camera is held, even when the new facing has no match.
        release()
        val info = Camera.CameraInfo()
        for (id in 0 until cameraCount()) {
            Camera.getCameraInfo(id, info)
            // Only the first camera with that facing is tried; if it fails to open, the search
            // stops with -1 rather than trying another camera.
            if (info.facing == facing) {
                return try {
                    camera = Camera.open(id)
                    id
                } catch (e: Exception) {
                    logTagged("CameraHelper", e)
                    -1
                }
            }
        }
        return -1
    }

    /**
     * Does nothing when no camera is open.
     */
    fun setDisplayOrientation(degree: Int) {
        camera?.setDisplayOrientation(degree)
    }

    /**
     * The supported preview size closest in ratio to the surface (as displayed at [degree]) and,
     * among those, closest in size.
     */
    fun findPreviewSize(parameters: Camera.Parameters, width: Int, height: Int, degree: Int): Camera.Size? {
        val sizes = parameters.supportedPreviewSizes ?: return null
        // Camera sizes are landscape; a portrait display turns the surface around.
        val w = if (degree == 90 || degree == 270) Math.max(width, height) else width
        // Example: a 1080x1920 surface shown at 90 degrees gives w=1920, h=1080 and a target ratio
        // of about 1.778.
        val h = if (degree == 90 || degree == 270) Math.min(width, height) else height
        if (w <= 0 || h <= 0) {
            // A surface that is not laid out yet has no size to match, so the first supported size
            // is used.
            return sizes.firstOrNull()
        }
        val targetRatio = w.toDouble() / h
        // Ratio decides first and area breaks ties. With the target of 1.778, a 1280x960 size
        // (ratio 1.333) loses to both 1920x1080 and 1280x720 (ratio 1.778). Of those two,
        // 1920x1080 wins because its area matches exactly. The result is null only when the camera
        // lists no sizes.
        return sizes.minWithOrNull(compareBy<Camera.Size>({ Math.abs(it.width.toDouble() / it.height - targetRatio) },
            { Math.abs(it.width * it.height - w * h) }))
    }

    /** The largest supported picture size. */
    fun findPictureSize(parameters: Camera.Parameters): Camera.Size? {
        // Pixel counts are compared as Long, so the product cannot overflow Int; the result is
        // null when no picture sizes are listed.
        return parameters.supportedPictureSizes?.maxByOrNull { it.width.toLong() * it.height }
    }

    fun setPreviewTexture(surface: SurfaceTexture) {
        try {
            camera?.setPreviewTexture(surface)
        } catch (e: Exception) {
            logTagged("CameraHelper", e)
        }
    }

    fun startPreview() {
        try {
            camera?.startPreview()
        } catch (e: Exception) {
            logTagged("CameraHelper", e)
        }
    }

    fun stopPreview() {
        try {
            camera?.stopPreview()
        } catch (e: Exception) {
            logTagged("CameraHelper", e)
        }
    }

    /** Takes a JPEG picture; [callback] gets (true, bytes) or (false, null). The preview restarts afterwards. */
    fun takePicture(callback: (Boolean, ByteArray?) -> Unit) {
        // Reading the field once means a release on another thread cannot null the camera in the
        // middle of this call.
        val current = camera
        if (current == null) {
            callback(false, null)
            return
        }
        try {
            // Only the JPEG callback is passed, so there is no shutter sound hook or raw data. The
            // camera stops its preview after a picture, which is why the callback restarts it
            // before reporting.
            current.takePicture(null, null) { data, cam ->
                try {
                    cam.startPreview()
                } catch (e: Exception) {
                    logTagged("CameraHelper", e)
                }
                // The callback reports success exactly when JPEG bytes arrived.
                callback(data != null, data)
            }
        } catch (e: Exception) {
            logTagged("CameraHelper", e)
            callback(false, null)
        }
    }

    /**
     * Shares its lock with findCameraId, so a release cannot land halfway through an open.
     */
    @Synchronized
    fun release() {
        camera?.let {
            try {
                // The preview is stopped before the camera is released.
                it.stopPreview()
                it.release()
            } catch (e: Exception) {
                logTagged("CameraHelper", e)
            }
        }
        // The field is cleared even if stopping or releasing threw, so later calls become no-ops
        // instead of touching a dead camera.
        camera = null
    }
}

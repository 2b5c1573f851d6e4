/*
 * Camera preview view. start finds the first camera with the chosen facing, opens it, applies
 * parameters and starts the preview once the TextureView's surface exists. Setters for facing,
 * focus and ratio store the value and, if a camera is open, reapply it at once. takePicture hands
 * JPEG bytes to every callback and restarts the preview. The camera field is the single source of
 * truth: null means closed, and most calls do nothing or throw then.
 */
package team.okash.android.camera

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import unnamed.logTagged

/**
 * A camera preview (android.hardware.Camera on a TextureView) that takes JPEG pictures.
 * Facing 0 is the back camera and 1 the front one, as in Camera.CameraInfo.
 */
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    /** Camera events; every method does nothing unless overridden. */
    abstract class Callback {
        /**
         * Called after start opens a camera.
         */
        open fun onCameraOpened(cameraView: CameraView) {}
        /**
         * Called by stop, but only when a camera was open.
         */
        open fun onCameraClosed(cameraView: CameraView) {}
        /**
         * data holds the JPEG bytes from the camera.
         */
        open fun onPictureTaken(cameraView: CameraView, data: ByteArray?) {}
    }

    /**
     * Child that fills the view; its surface receives the preview.
     */
    private val textureView = TextureView(context)
    private val callbacks = ArrayList<Callback>()
    private var camera: Camera? = null
    /**
     * Set by start to the opened camera's id; -1 before that or when no match is found.
     */
    private var cameraId = -1
    private var facing = Camera.CameraInfo.CAMERA_FACING_BACK
    private var autoFocus = true
    private var aspectRatio: AspectRatio? = null
    /**
     * Tells setFacing whether to reopen the camera; it is true only after Camera.open succeeds.
     */
    private var started = false
    /**
     * Blocks a second takePicture while one is still pending.
     */
    private var takingPicture = false

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Makes surface events reach this view, so the preview can start once the surface exists.
        textureView.surfaceTextureListener = this
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun setAutoFocus(autoFocus: Boolean) {
        this.autoFocus = autoFocus
        // Applied now when a camera is open; otherwise start applies it.
        camera?.let { applyParameters(it) }
    }

    /** Chooses the camera; an open camera is reopened with the new facing. */
    fun setFacing(facing: Int) {
        if (this.facing == facing) {
            return
        }
        this.facing = facing
        // When no camera is running, the new facing is used at the next start.
        if (started) {
            stop()
            start()
        }
    }

    /** Opens the camera of the chosen facing; throws if it can't be opened. */
    fun start() {
        // An open camera is kept even if its facing differs; setFacing reopens it instead.
        if (camera != null) {
            return
        }
        val info = Camera.CameraInfo()
        cameraId = -1
        // The first matching id wins.
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) {
                cameraId = id
                break
            }
        }
        if (cameraId == -1) {
            throw IllegalStateException("No camera with facing $facing")
        }
        // Camera.open throws RuntimeException if the camera is busy, and started then stays false.
        camera = Camera.open(cameraId)
        started = true
        // Parameters are applied before the preview starts, so it begins with the chosen sizes.
        applyParameters(camera!!)
        // With no surface yet, onSurfaceTextureAvailable starts the preview later.
        startPreviewIfReady()
        callbacks.forEach { it.onCameraOpened(this) }
    }

    fun stop() {
        started = false
        // Cleared so that a picture lost with the camera does not block the next one.
        takingPicture = false
        camera?.let {
            try {
                // stopPreview may throw; release still runs, so the camera is always freed.
                it.stopPreview()
            } catch (e: Exception) {
                logTagged("CameraView", e)
            }
            it.release()
            camera = null
            callbacks.forEach { callback -> callback.onCameraClosed(this) }
        }
    }

    /** The ratios of the preview sizes that also have a picture size; empty when no camera is open. */
    fun getSupportedAspectRatios(): Set<AspectRatio> {
        val parameters = camera?.parameters ?: return emptySet()
        // Ratios of the picture sizes, used as a filter.
        val pictureRatios = parameters.supportedPictureSizes.map { AspectRatio.of(it.width, it.height) }.toSet()
        // Example: preview sizes 1920x1080 and 640x480 with only 4:3 picture sizes give {4:3}.
        return parameters.supportedPreviewSizes.map { AspectRatio.of(it.width, it.height) }.filter { it in pictureRatios }.toSet()
    }

    fun setAspectRatio(ratio: AspectRatio) {
        // Ratios are compared reduced, so 16:9 equals 1920x1080 turned into a ratio.
        if (ratio == aspectRatio) {
            return
        }
        aspectRatio = ratio
        // With no camera, the ratio is only stored, and start applies it. Otherwise the preview is
        // stopped before the sizes change.
        camera?.let {
            try {
                it.stopPreview()
            } catch (e: Exception) {
                logTagged("CameraView", e)
            }
            applyParameters(it)
            startPreviewIfReady()
        }
    }

    /** Takes a picture; the JPEG bytes go to Callback.onPictureTaken and the preview goes on. */
    fun takePicture() {
        // Throws IllegalStateException when no camera is open.
        val current = camera ?: throw IllegalStateException("Camera is not open")
        // Repeat calls while a picture is pending are ignored, not queued.
        if (takingPicture) {
            return
        }
        takingPicture = true
        try {
            // Null shutter and raw callbacks; only the JPEG callback is given.
            current.takePicture(null, null) { data, cam ->
                takingPicture = false
                callbacks.forEach { it.onPictureTaken(this, data) }
                try {
                    // The preview stops after a picture, so it is started again here.
                    cam.startPreview()
                } catch (e: Exception) {
                    logTagged("CameraView", e)
                }
            }
        } catch (e: RuntimeException) {
            // Reset so that a failed call does not block later ones, then the exception is passed
            // on.
            takingPicture = false
            throw e
        }
    }

    /**
     * Degrees to rotate the preview so it looks upright. A context that is not an Activity counts
     * as rotation 0.
     */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = (context as? Activity)?.windowManager?.defaultDisplay?.rotation ?: Surface.ROTATION_0
        val degrees = when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // Back camera with orientation 90 and display at 90 gives (90-90+360)%360 = 0. Front
        // camera with orientation 270 and display at 0 gives (360-270)%360 = 90, mirrored.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    private fun applyParameters(camera: Camera) {
        try {
            val parameters = camera.parameters
            // With no chosen ratio, the widest preview ratio is used, for example 16:9 over 4:3.
            val ratio = aspectRatio ?: parameters.supportedPreviewSizes.map { AspectRatio.of(it.width, it.height) }.maxOrNull()
            if (ratio != null) {
                // For each kind of size, the largest-area size with the ratio is used. When no
                // size matches, the current setting stays.
                parameters.supportedPreviewSizes.filter { ratio.matches(it.width, it.height) }
                    .maxByOrNull { it.width * it.height }?.let { parameters.setPreviewSize(it.width, it.height) }
                parameters.supportedPictureSizes.filter { ratio.matches(it.width, it.height) }
                    .maxByOrNull { it.width * it.height }?.let { parameters.setPictureSize(it.width, it.height) }
            }
            // A null list counts as no modes.
            val modes = parameters.supportedFocusModes ?: emptyList()
            // Continuous focus is used only when autoFocus is on. Otherwise fixed, then infinity,
            // is tried, and if neither exists the mode is left as it was.
            if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_FIXED
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
            }
            val orientation = displayOrientation()
            // The JPEG is written upright for the back camera; the front camera's rotation is
            // mirrored, so the same display value is turned the other way round.
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            // Example: a front-camera display orientation of 90 gives a JPEG rotation of
            // (360-90)%360 = 270.
            parameters.setRotation(if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - orientation) % 360 else orientation)
            // Nothing reaches the camera until this assignment, which must come before the display
            // orientation is set.
            camera.parameters = parameters
            camera.setDisplayOrientation(orientation)
        } catch (e: Exception) {
            // Any failure keeps the camera's previous parameters; it is only logged.
            logTagged("CameraView", e)
        }
    }

    private fun startPreviewIfReady() {
        // Needs both an open camera and a surface; start and onSurfaceTextureAvailable each call
        // it, so whichever comes last starts the preview.
        val current = camera ?: return
        val surface = textureView.surfaceTexture ?: return
        try {
            current.setPreviewTexture(surface)
            current.startPreview()
        } catch (e: Exception) {
            logTagged("CameraView", e)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        startPreviewIfReady()
    }

    /**
     * Size changes do not change the preview size chosen in applyParameters.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Only stops the preview; the camera stays open until stop.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        try {
            camera?.stopPreview()
        } catch (e: Exception) {
            logTagged("CameraView", e)
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}

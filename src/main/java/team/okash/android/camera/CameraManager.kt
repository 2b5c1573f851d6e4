/*
 * Runs a legacy android.hardware.Camera preview on a TextureView and captures still pictures into
 * a file, optionally cut to a horizontal band and compressed. The TextureView listener callbacks
 * store the surface and its size. When the surface becomes available, openCamera uses that size to
 * pick preview size, picture size, focus mode and rotation through cameraHelper, resizes the view
 * to the preview's aspect ratio and starts the preview. switchCamera reopens the camera on the
 * disk IO executor. takePicture decodes the JPEG, crops it against the stored surface height,
 * writes it on the disk IO executor and reports to the main thread, so it depends on cameraId and
 * surfaceHeight having been set by an earlier open.
 */
package team.okash.android.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import team.okash.analytics.OKashAnalytics
import team.okash.utils.showToast
import unnamed.AppExecutors
import unnamed.CameraHelper
import unnamed.CrashReporter
import unnamed.ErrorReporter
import unnamed.ExceptionRecorder
import unnamed.R
import unnamed.isLogEnabled
import unnamed.logTagged

/**
 * Nothing opens in the constructor; the first openCamera comes from onSurfaceTextureAvailable once
 * the view has a surface. appExecutors provides the disk IO thread for camera switches and file
 * writes, and the main thread for results.
 */
class CameraManager(private val activity: Activity, private val textureView: TextureView,
                    private val cameraFacing: Int,
                    var appExecutors: AppExecutors) : TextureView.SurfaceTextureListener {
    companion object {
        /**
         * These are display-orientation degrees, as returned by getDisplayOrientation, not
         * Surface.ROTATION_* index values.
         */
        private const val ROTATION_90 = 90
        private const val ROTATION_270 = 270

        fun getRotation270() = ROTATION_270
        fun getRotation90() = ROTATION_90

        /**
         * At 90 or 270 degrees the preview's long side runs along the screen's short side, which
         * is why openCamera swaps the fitted width and height.
         */
        fun isPortraitRotation(rotation: Int): Boolean {
            return rotation == ROTATION_90 || rotation == ROTATION_270
        }
    }

    /**
     * Null, or a zero width or height below, means no surface has been reported yet; openCamera
     * then finishes the activity.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    /**
     * Stays -1 until a camera opens, and openCamera also returns -1 on failure; takePicture and
     * switchCamera read this field.
     */
    private var cameraId = -1
    var cameraHelper: CameraHelper = CameraHelper()

    fun getCameraCount() = CameraHelper.cameraCount()

    init {
        textureView.surfaceTextureListener = this
        // The camera is held until its screen is destroyed.
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) release()
        })
    }

    fun release() {
        cameraHelper.release()
    }

    /**
     * Combines the sensor mounting angle with the current screen rotation to give the angle for
     * setDisplayOrientation.
     */
    fun getDisplayOrientation(activity: Activity, cameraId: Int): Int {
        val info = android.hardware.Camera.CameraInfo()
        android.hardware.Camera.getCameraInfo(cameraId, info)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        // A rotation value outside the four constants leaves degrees at 0.
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result = 0
        // Example for a front camera: orientation 270 with display at 90 gives (270+90)%360=0, and
        // the mirror inversion gives (360-0)%360=0. For a back camera: orientation 90 with display
        // at 0 gives (90-0+360)%360=90.
        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }
        return result
    }

    /**
     * Returns the opened camera id, or -1 after finishing the activity when there is no surface or
     * no camera for the facing.
     */
    fun openCamera(facing: Int): Int {
        val width = surfaceWidth
        val height = surfaceHeight
        val surface = surfaceTexture
        if (width == 0 || height == 0 || surface == null) {
            activity.finish()
            return -1
        }

        val cameraId = cameraHelper.findCameraId(facing)
        if (cameraId == -1) {
            OKashAnalytics.trackLocalEvent("no_camera_id")
            activity.showToast(activity.getString(R.string.okash_failed_to_access_you_camera))
            activity.finish()
            return -1
        }

        OKashAnalytics.trackLocalEvent("camera_open")
        val degree = getDisplayOrientation(activity, cameraId)
        cameraHelper.setDisplayOrientation(degree)
        OKashAnalytics.trackLocalEvent("camera_degree_$degree")
        // All settings are made on this one object and written back at once below. If it is null,
        // nothing is configured and the view is not resized, but the preview still starts.
        val parameters = cameraHelper.parameters
        if (parameters != null) {
            val previewSize = cameraHelper.findPreviewSize(parameters, width, height, degree)
            if (previewSize != null) {
                logTagged("CameraManager", "set preview size:${previewSize.width},${previewSize.height}")
                parameters.setPreviewSize(previewSize.width, previewSize.height)
            }

            val pictureSize = cameraHelper.findPictureSize(parameters)
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height)
            }
            logTagged("CameraManager", "set picture size:${pictureSize?.width ?: 0},${pictureSize?.height ?: 0}")

            // Preference order is continuous-picture, then fixed, then infinity, then whatever
            // mode the camera lists first.
            val focusModes = parameters.supportedFocusModes
            if (focusModes != null && !focusModes.isEmpty()) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_FIXED
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
                } else {
                    parameters.focusMode = focusModes.get(0)
                }
            }

            // Gives captured pictures the same rotation as the preview display.
            parameters.setRotation(degree)
            cameraHelper.parameters = parameters
        }

        if (isLogEnabled()) {
            val info = android.hardware.Camera.CameraInfo()
            android.hardware.Camera.getCameraInfo(0, info)
            logTagged("CameraManager", "default display orientation:${info.orientation}")
            logTagged("CameraManager", "degrees = $degree")
        }

        // This is read back after setPreviewSize, so it is the chosen size, or the camera default
        // when findPreviewSize returned null.
        val size = parameters?.previewSize

        if (size != null) {
            val previewWidth = size.width
            val previewHeight = size.height
            // Fits the preview ratio inside the surface. Example: surface 1080x1920 and preview
            // 1280x960 give ratio 1.333, so 1920/1.333=1440 exceeds 1080. The height becomes 1080
            // and the width 1080*1.333=1440.
            val maxSize = Math.max(width, height)
            val minSize = Math.min(width, height)
            val ratio = previewWidth * 1.0f / previewHeight
            var lastWidth = maxSize
            var lastHeight = (lastWidth / ratio).toInt()
            if (lastHeight > minSize) {
                lastHeight = minSize
                lastWidth = (lastHeight * ratio).toInt()
            }
            logTagged("CameraManager", "surface size - width:${width},height:${height}")
            logTagged("CameraManager", "preview size - width:${previewWidth},height:${previewHeight}")
            logTagged("CameraManager", "last size - width:${lastWidth},height:${lastHeight}")
            // Fit the texture view to the aspect ratio of the preview
            activity.runOnUiThread {
                // Posted to the UI thread because switchCamera runs openCamera on the disk IO
                // thread.
                val params = textureView.layoutParams
                // For the example above at 90 degrees, the view gets width 1080 and height 1440.
                if (isPortraitRotation(degree)) {
                    params.width = lastHeight
                    params.height = lastWidth
                } else {
                    params.width = lastWidth
                    params.height = lastHeight
                }
                logTagged("CameraManager", "last surface size - width:${params.width},height:${params.height}")
                textureView.layoutParams = params
            }
        }

        // The texture is attached only after orientation and parameters are set, and the preview
        // starts last.
        cameraHelper.setPreviewTexture(surface)
        cameraHelper.startPreview()

        return cameraId
    }

    @Synchronized
    fun setCameraId(cameraId: Int) {
        this.cameraId = cameraId
    }

    /**
     * Stops the preview, then reopens off the main thread. The result, which may be -1, is stored
     * through the synchronized setter.
     */
    fun switchCamera(callback: (Int, Int)->Unit) {
        appExecutors.getDiskIO().execute {
            val prevCameraId = cameraId
            cameraHelper.stopPreview()
            val curCameraId = if (prevCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) this.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) else this.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK)
            setCameraId(curCameraId)
            // The callback receives the previous and the new camera id on the UI thread.
            activity.runOnUiThread {
                callback(prevCameraId, curCameraId)
            }
        }
    }

    /**
     * startY and height describe a band in surface pixels, measured against surfaceHeight. With
     * the defaults, the crop is a band 1 surface pixel tall at the top.
     */
    fun takePicture(file: File, compressNeeded: Boolean = true, clipNeeded: Boolean = false, height: Int = 1, startY: Int = 0, callback: (Boolean, File) -> Unit) {
        cameraHelper.takePicture { result, data ->
            try {
                // These failure paths call callback directly on the thread that delivers the
                // capture result, not through getMainThread.
                if (result && data != null) {
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    if (bitmap != null) {
                        val cameraInfo = android.hardware.Camera.CameraInfo()
                        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo)
                        // Cut the band between startY and startY + height of the surface out of the picture
                        val destBitmap: Bitmap
                        // For the front camera, the band is measured from the opposite end, at
                        // surfaceHeight-startY-height, which offsets the front camera's mirrored
                        // preview.
                        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            if (bitmap.height > bitmap.width) {
                                // Example: bitmap height 3000, surfaceHeight 1920, startY 480,
                                // height 960 gives (1920-480-960)=480, so startX=3000*480/1920=750
                                // and width=1500.
                                var startX = ((bitmap.height.toFloat() * (surfaceHeight - startY - height)) / surfaceHeight).toInt()
                                var width = (bitmap.height * (height.toFloat() / surfaceHeight)).toInt()
                                // Clamps the band so it stops at the bitmap edge. If startX itself
                                // lies past the edge, width becomes zero or negative, createBitmap
                                // throws, and the outer catch reports failure.
                                if (width + startX >= bitmap.height) {
                                    width = bitmap.height - (startX)
                                }
                                destBitmap = Bitmap.createBitmap(bitmap, 0, startX, bitmap.width, width)
                            } else {
                                // In a landscape bitmap the band is a column strip; rotating it 90
                                // degrees turns it into a horizontal band.
                                var startX = ((bitmap.width.toFloat() * (surfaceHeight - startY - height)) / surfaceHeight).toInt()
                                var width = (bitmap.width * (height.toFloat() / surfaceHeight)).toInt()
                                if (width + startX >= bitmap.width) {
                                    width = bitmap.width - (startX)
                                }
                                val m = Matrix()
                                m.postRotate(90f)
                                destBitmap = Bitmap.createBitmap(bitmap, startX, 0, width, bitmap.height, m, true)
                            }
                        } else {
                            if (bitmap.height > bitmap.width) {
                                // For the back camera, the band is scaled directly. With the same
                                // numbers, startX=3000*480/1920=750 and width=3000*960/1920=1500.
                                var startX = (bitmap.height * (startY.toFloat() / surfaceHeight)).toInt()
                                var width = (bitmap.height.toFloat() * height / surfaceHeight).toInt()
                                if (width + startX >= bitmap.height) {
                                    width = bitmap.height - (startX)
                                }
                                destBitmap = Bitmap.createBitmap(bitmap, 0, startX, bitmap.width, width)
                            } else {
                                var startX = (bitmap.width * (startY.toFloat() / surfaceHeight)).toInt()
                                var width = (bitmap.width.toFloat() * height / surfaceHeight).toInt()
                                if (width + startX >= bitmap.width) {
                                    width = bitmap.width - (startX)
                                }
                                val m = Matrix()
                                m.postRotate(90f)
                                destBitmap = Bitmap.createBitmap(bitmap, startX, 0, width, bitmap.height, m, true)
                            }
                        }

                        // Encoding happens here at JPEG quality 100, before scheduling, so both
                        // bitmaps can be recycled right after; the disk task only reads the bytes
                        // in baos.
                        val baos = ByteArrayOutputStream()
                        when {
                            // Without clipNeeded the full picture is saved, and the cropped bitmap
                            // is only recycled.
                            clipNeeded -> destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            else -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        }
                        appExecutors.getDiskIO().execute {
                            try {
                                // The JPEG first goes to a timestamped temp file. ImageCompressor
                                // then writes the result to the target file, and is told whether
                                // the front camera took it.
                                if (compressNeeded) {
                                    val tempPath = unnamed.getCameraTempPath("camera_temp${System.currentTimeMillis()}")
                                    val tempFile = File(tempPath)
                                    FileOutputStream(tempFile).use { fos ->
                                        fos.write(baos.toByteArray())
                                    }
                                    logTagged("CameraManager", "拍照结果 - 成功:$tempPath, file length:${if (tempFile.exists()) tempFile.length() else 0}")
                                    if (tempFile.exists()) {
                                        val destCameraInfo = android.hardware.Camera.CameraInfo()
                                        android.hardware.Camera.getCameraInfo(cameraId, destCameraInfo)
                                        val compressResult = unnamed.ImageCompressor.compressImage(tempPath, file.absolutePath, destCameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT)
                                        logTagged("CameraManager", "压缩结果 - $compressResult :${file.absolutePath}, file length:${if (file.exists()) file.length() else 0}")
                                        OKashAnalytics.trackLocalEvent("photo_compress_$compressResult")
                                        // When compression fails, the uncompressed JPEG bytes are
                                        // written to the target file instead.
                                        if (!compressResult) {
                                            FileOutputStream(file).use { fos ->
                                                fos.write(baos.toByteArray())
                                            }
                                        }
                                    }
                                } else {
                                    FileOutputStream(file).use { fos ->
                                        fos.write(baos.toByteArray())
                                    }
                                    logTagged("CameraManager", "拍照结果 - 成功:${file.absolutePath}, file length:${if (file.exists()) file.length() else 0}")
                                }
                                // Results from the background write reach the caller on the main
                                // thread.
                                appExecutors.getMainThread().execute {
                                    callback(true, file)
                                }
                            } catch (e: Exception) {
                                logTagged("CameraManager", "拍照结果 - 失败:${file.absolutePath}" + ",file length:${if (file.exists()) file.length() else 0}")
                                appExecutors.getMainThread().execute {
                                    callback(false, file)
                                }
                            }
                        }
                        destBitmap.recycle()
                        bitmap.recycle()
                    } else {
                        callback(false, file)
                    }
                } else {
                    callback(false, file)
                }
            } catch (e: Exception) {
                CrashReporter.getInstance().recordException(e)
                ErrorReporter.report(e)
                ExceptionRecorder.getInstance().recordException(e)
                callback(false, file)
            }
        }
    }

    /**
     * The surface fields are stored first because openCamera reads them; its returned id, or -1,
     * becomes cameraId.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        surfaceWidth = width
        surfaceHeight = height
        cameraId = openCamera(if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT)
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once the preview is
     * stopped.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraHelper.stopPreview()
        return true
    }

    /**
     * The camera is not reopened here. The new size takes effect at the next openCamera and in
     * takePicture's crop math.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        surfaceWidth = width
        surfaceHeight = height
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        surfaceTexture = surface
    }

}

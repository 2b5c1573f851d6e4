/*
 * Runs a full-screen camera capture screen: it shows a live preview, takes one photo, writes it to
 * the path behind the "outputUri" extra, and then opens a preview screen. onCreate reads the lens
 * facing, output Uri and capture code from saved state or the launching intent. onResume asks for
 * camera permission, and only after that enables the shutter and starts the camera with an aspect
 * ratio close to the screen's. The CameraView callback passes the JPEG bytes to the disk executor,
 * which decodes, rotates, mirrors and saves them, then posts back to the main thread to open the
 * preview. When the preview returns RESULT_OK, that result is passed up to the caller and this
 * screen finishes.
 */
package team.okash.module.photo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.ImageView

import java.io.File

import team.okash.analytics.OKashAnalytics
import team.okash.android.camera.AspectRatio
import team.okash.android.camera.CameraView
import team.okash.utils.showToast

import unnamed.AppExecutors
import unnamed.BaseActivity
import unnamed.CrashReporter
import unnamed.DebugLog
import unnamed.DrawableIds
import unnamed.ErrorReporter
import unnamed.getRealPathFromUri
import unnamed.saveBitmap
import unnamed.ImageUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.SharedConstants
import unnamed.R
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.postOnMainThread
import unnamed.setClickListener
import unnamed.setThrottledClickListener
import unnamed.logStatus
import unnamed.setVisible

class OKashCameraActivity : BaseActivity (R.layout.okash_activity_okash_camera) {

    /**
     * Must be assigned before any picture is taken, because onPictureTaken dispatches saving
     * through it; reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var appExecutors: AppExecutors

    private val uploadReceiver = UploadSuccessReceiver()

    /**
     * The facing that is saved and restored, and that the gallery picker receives; currentFacing
     * follows flips but is not saved, so a recreated activity reopens on the initial lens.
     */
    internal var initialFacing = 0
    private var currentFacing = 0

    /**
     * Chooses the outline overlay and the analytics tag, and is forwarded to the preview and
     * selection screens.
     */
    internal var captureCode = 0

    private var outputUri: Uri? = null

    private val mCallback = object : CameraView.Callback() {

        override fun onCameraClosed(cameraView: CameraView) {
            super.onCameraClosed(cameraView)
        }

        override fun onCameraOpened(cameraView: CameraView) {
            super.onCameraOpened(cameraView)
            // 相机打开后，允许再次切换前置后置
            findViewById<ImageButton>(R.id.iv_flip_switch).isEnabled = true
        }

        // Decoding, rotating and writing happen on the disk IO executor, off the main thread; null
        // data falls through to the failure toast.
        override fun onPictureTaken(cameraView: CameraView, data: ByteArray?) {
            appExecutors.getDiskIO().execute { saveCapturedPicture(data, this@OKashCameraActivity) }
        }
    }

    private class UploadSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private fun registerUploadReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, IntentFilter("team.okash.actionphoto_upload_success_action"))
    }

    private fun unregisterUploadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
    }

    /**
     * Runs on a background thread. Example below Android N with the back lens: a 4000x3000 bitmap
     * with file rotation 0 is wider than tall, so it is turned 90 degrees; with currentFacing 1 it
     * would be turned 270 degrees and then mirrored. Both failure paths post the toast to the main
     * thread because views cannot be touched from here.
     */
    private fun saveCapturedPicture(data: ByteArray?, activity: OKashCameraActivity) {
        var bitmap: Bitmap? = data?.let { ImageUtils.decodeBitmap(it, getScreenWidth(activity), getScreenHeight(activity)) }
        if (bitmap != null && !TextUtils.isEmpty(outputPath)) {

            val file = File(outputPath!!)
            if (file.exists()) {
                file.delete()
            }
            var rotateDeg = 0
            // From Android N on, rotation comes from the EXIF data in the captured bytes; below
            // that, it comes from the file at outputPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rotateDeg = ImageUtils.getExifRotation(data!!)
            } else {
                //矫正图片朝向
                ImageUtils.correctFileOrientation(outputPath)
                rotateDeg = ImageUtils.getFileRotation(activity, outputPath)
                if (rotateDeg == 0 && bitmap.width > bitmap.height) {
                    // 横屏的时候，后置摄像头要顺时针旋转90度，前置摄像头要逆时针旋转90度
                    rotateDeg = if (currentFacing == 1) {
                        270
                    } else {
                        90
                    }
                }
            }
            if (rotateDeg != 0) {
                bitmap = ImageUtils.rotateBitmap(rotateDeg, bitmap)
            }
            // It is necessary to do flip evenly if facing is front.
            if (currentFacing == 1) {
                bitmap = ImageUtils.mirrorBitmap(bitmap)
            }

            if (bitmap != null) {
                saveBitmap(bitmap, outputPath!!)
                // Recycled right after writing because the preview screen reads the image from the
                // file, not from this bitmap.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                openPreviewActivity()
            } else {
                postOnMainThread {
                    val message = getString(R.string.okash_take_photo_fail)
                    showToast(activity, message)
                }
            }
        } else {
            postOnMainThread {
                val message = getString(R.string.okash_take_photo_fail)
                showToast(activity, message)
            }
        }
    }

    /**
     * Resolved from outputUri in readCaptureArguments; a null or empty path makes every capture
     * end in the failure toast.
     */
    private var outputPath: String? = null

    /**
     * Posted to the main thread because it is called from the disk executor; the request code is
     * the caller's "request_code" extra (default 0), and the result comes back through
     * onActivityResult.
     */
    private fun openPreviewActivity() {

        postOnMainThread {
            val intent = Intent(this@OKashCameraActivity, OKashPhotoPreviewActivity::class.java)
            intent.putExtra("extra_output_path", outputPath)
            intent.putExtra("capture_code", captureCode)
            startActivityForResult(intent, getIntent().getIntExtra("request_code", 0))
        }
    }

    /**
     * Choose the last aspect ratio whose difference from the aspect ratio of holding image is small enough.
     *
     * @param ratios      Support aspect ratios of current camera view.
     * @param ratioOfInts Aspect ratio of holding image
     * @return The matching aspect ratio, or null if none is close enough
     */
    private fun chooseAspectRatio(ratios: List<AspectRatio>, ratioOfInts: Float): AspectRatio? {
        // Scans from the end, so on a list sorted ascending the largest close ratio wins.
        for (i in ratios.indices.reversed()) {
            val ratio = ratios[i]
            if (isAspectRatioClose(ratio, ratioOfInts)) {
                return ratio
            }
        }
        return null
    }

    /**
     * Calculate the difference between output picture aspect ratio of camera and
     * the aspect ratio of holding image.
     *
     * @param ratio       Support aspect ratios of current camera view.
     * @param ratioOfInts Aspect ratio of holding image
     * @return Whether the difference is at most 0.15
     */
    private fun isAspectRatioClose(ratio: AspectRatio, ratioOfInts: Float): Boolean {
        // Camera ratios are x over y, compared with screen height over width. Example: a 1920x1080
        // screen gives 1.778, so 16:9 (diff 0) is close and 4:3 (1.333, diff 0.444) is not.
        val whDiff = ratio.x.toFloat() / ratio.y.toFloat() - ratioOfInts
        return Math.abs(whDiff) <= 0.15
    }

    /**
     * Saved state takes precedence over the intent; the "_restart" event suffix marks a recreated
     * activity.
     */
    private fun readCaptureArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            initialFacing = savedInstanceState.getInt("camera_facing", 0)
            outputUri = savedInstanceState.getParcelable("outputUri")
            captureCode = savedInstanceState.getInt("capture_code", 0)

            OKashAnalytics.trackLocalEvent("camera_show_${captureCode}_restart")
        } else {
            intent?.let {
                initialFacing = it.getIntExtra("camera_facing", 0)
                outputUri = it.getParcelableExtra("outputUri")
                captureCode = it.getIntExtra("capture_code", 0)
            }

            OKashAnalytics.trackLocalEvent("camera_show_$captureCode")
        }

        outputPath = getRealPathFromUri(this, outputUri)
    }

    /**
     * Called after permission is granted in onResume and after every lens flip; if the camera
     * cannot start, the screen closes instead of showing a dead preview.
     */
    private fun configureAspectRatio() {
        try {
            findViewById<CameraView>(R.id.camera_view).start()
        } catch (e: Exception) {
            //添加一个异常保护，相机启动失败就退出当前这个拍照页面
            finish()
            return
        }

        // Pick a supported aspect ratio close to the screen's aspect ratio.
        val ratios = findViewById<CameraView>(R.id.camera_view).getSupportedAspectRatios()
        if (ratios == null || ratios.isEmpty()) {
            return
        }

        try {
            // Copied before sorting so the camera view's own list is not reordered; after sorting,
            // the last element is the largest ratio.
            val list = ArrayList(ratios)
            list.sort()
            val screenWidth = getScreenWidth(this)
            val screenHeight = getScreenHeight(this)
            val aspectRatio = (screenHeight.toFloat() / screenWidth.toFloat()).toDouble()
            val targetRatio = chooseAspectRatio(list, aspectRatio.toFloat())
            // When nothing is within 0.15 of the screen ratio, the largest supported ratio is
            // used.
            if (null != targetRatio) {
                findViewById<CameraView>(R.id.camera_view).setAspectRatio(targetRatio)
            } else {
                // As no aspect ratio can be fit, set the biggest aspect ratio of camera supports.
                findViewById<CameraView>(R.id.camera_view).setAspectRatio(list[list.size - 1])
            }

        } catch (e: Exception) {
        }

    }

    /**
     * Analytics tag for the current capture code; codes not listed map to "other".
     */
    private val photoTypeName: String
        get() = when (captureCode) {
            PhotoType.ID_FRONT.type -> "id_front"
            PhotoType.DETECTION.type -> "detection"
            PhotoType.DRIVER_LICENSE.type -> "driver_license"
            PhotoType.EMPLOYEE_CARD.type -> "employee_card"
            PhotoType.ELECTRICITY_CARD.type -> "electricity_card"
            PhotoType.WAGE_FLOW.type -> "wage_flow"
            else -> "other"
        }

    /**
     * Only RESULT_OK forwards the data and closes this screen; any other result leaves the camera
     * open for a retake.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            setResult(android.app.Activity.RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be read first because initialFacing and captureCode are used by the setup
        // below.
        readCaptureArguments(savedInstanceState)

        val ic: CameraView = findViewById(R.id.camera_view)
        ic.setAutoFocus(true)
        ic.addCallback(mCallback)
        ic.setFacing(initialFacing)
        currentFacing = initialFacing

        val imageView2: ImageView = findViewById(R.id.outline2_iv)
        if (captureCode == PhotoType.ID_FRONT.type) {
            imageView2.setImageResource(DrawableIds.okash_bg_id_card_outline_front)
        }

        val ibtCapture: ImageButton = findViewById(R.id.ibt_capture)
        ibtCapture.setClickListener {
            OKashAnalytics.trackLocalEvent("take_photo_click", Pair("tag", photoTypeName))

            // Without mounted external storage the photo cannot be written, so the capture is
            // refused before the shutter is disabled.
            if (!isExternalStorageMounted) {
                //如果没有外部存储空间，不可以拍照上传
                val message = getString(R.string.okash_not_enough_storage_tip)
                showToast(this, message)
                return@setClickListener
            }

            // Disabled to block a second shot while one is in flight; it is enabled again by the
            // permission grant in onResume or by a lens flip.
            findViewById<ImageButton>(R.id.ibt_capture).isEnabled = false

            // Both Exception and Error are caught so that a camera failure shows a toast and is
            // reported to each of the three sinks instead of crashing the screen.
            try {
                findViewById<CameraView>(R.id.camera_view).takePicture()
            } catch (e: Exception) {
                val message = getString(R.string.okash_take_photo_fail)
                showToast(this, message)
                ErrorReporter.logStatus(e.stackTraceToString())
                SharedConstants.logStatus(e.stackTraceToString())
                CrashReporter.getInstance().recordException(e)
            } catch (e: Error) {
                val message = getString(R.string.okash_take_photo_fail)
                showToast(this, message)
                ErrorReporter.logStatus(e.stackTraceToString())
                SharedConstants.logStatus(e.stackTraceToString())
                CrashReporter.getInstance().recordException(e)
            }
        }

        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setClickListener {
            OKashAnalytics.trackLocalEvent("take_photo_return_click", Pair("tag", photoTypeName))
            onBackPressed()
        }

        if (captureCode == PhotoType.DETECTION.type) {//活体检测不显示图库图标
            findViewById<ImageView>(R.id.iv_album).setVisible(false)
        } else {
            findViewById<ImageView>(R.id.iv_album).setVisible(false)
        }

        // Paired with unregisterUploadReceiver in onDestroy.
        registerUploadReceiver()
    }



    override fun onDestroy() {
        unregisterUploadReceiver()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while in the background; onResume starts it again through
        // configureAspectRatio once permission is granted.
        findViewById<CameraView>(R.id.camera_view).stop()
    }

    override fun onResume() {
        super.onResume()

        // Permission is requested on every resume, so a permission revoked while paused is checked
        // again before the camera restarts.
        PermissionManager.getInstance().request(this, Permissions.cameraPermission, object : PermissionCallback {
            override fun onSuccess() {
                // 获得相机权限后，允许点击拍照按钮
                findViewById<ImageButton>(R.id.ibt_capture).isEnabled = true
                configureAspectRatio()
            }
        })

        // switch back or front
        val imageButton: ImageButton = findViewById(R.id.iv_flip_switch)
        // Calls within 2000 ms of each other are ignored; the listener is installed again on each
        // resume, replacing the earlier one.
        imageButton.setThrottledClickListener(2_000L) {
            DebugLog.log("flip-switch")
            PermissionManager.getInstance().request(this, Permissions.cameraPermission, object : PermissionCallback {
                override fun onSuccess() {
                    // 切换中禁用切换按钮，相机打开后再启用
                    findViewById<ImageButton>(R.id.iv_flip_switch).isEnabled = false
                    // Toggles between facing 1 and 0; any other currentFacing value leaves the
                    // lens unchanged and the flip button stays disabled.
                    if (currentFacing == 1) {
                        findViewById<CameraView>(R.id.camera_view).setFacing(0)
                        currentFacing = 0
                        findViewById<ImageButton>(R.id.ibt_capture).isEnabled = true
                        configureAspectRatio()
                    } else if (currentFacing == 0) {
                        findViewById<CameraView>(R.id.camera_view).setFacing(1)
                        currentFacing = 1
                        findViewById<ImageButton>(R.id.ibt_capture).isEnabled = true
                        configureAspectRatio()
                    }
                }
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores initialFacing rather than currentFacing, so a lens flip is not kept across
        // recreation.
        outState.putInt("camera_facing", initialFacing)
        outState.putParcelable("outputUri", outputUri)
        outState.putInt("capture_code", captureCode)
        super.onSaveInstanceState(outState)
    }

    private val isExternalStorageMounted: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return state == Environment.MEDIA_MOUNTED
        }
}

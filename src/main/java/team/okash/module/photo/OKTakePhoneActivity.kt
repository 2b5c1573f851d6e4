/*
 * Runs a camera capture screen and reports the photo's file path to listeners over EventBus, not
 * through an activity result. The camera facing, output Uri and capture code come from saved state
 * if present, otherwise from the launching intent, and the Uri is turned into a file path. The
 * capture button writes the picture to that path; on success a CustomEvent carrying the path and
 * the capture code is posted and the activity finishes, while on failure a toast is shown and a
 * local "exit" broadcast is sent. If the activity is destroyed with no event posted, an empty-path
 * event with the same capture code is posted instead. start checks the facing, builds a temp file
 * Uri and launches the screen once camera permission is granted.
 */
package team.okash.module.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageButton

import androidx.core.content.res.ResourcesCompat

import java.io.File

import team.okash.android.camera.CameraManager
import team.okash.android.widget.OKashActionBar
import team.okash.utils.showToast

import unnamed.AppExecutors
import unnamed.ApplicationHolder
import unnamed.PhotographBaseActivity
import unnamed.CaptureRequest
import unnamed.CustomEvent
import org.greenrobot.eventbus.EventBus
import unnamed.getCameraTempPath
import unnamed.getRealPathFromUri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R
import unnamed.isLogEnabled
import unnamed.logTagged
import unnamed.setClickListener

class OKTakePhoneActivity : PhotographBaseActivity(R.layout.okash_activity_photograph) {

    private var cameraFacing: Int = 0

    private var outputUri: Uri? = null

    private var outputPath: String? = null

    private var captureCode: Int = 0

    /**
     * Set by sendPhotoResult and read in onDestroy so that only one kind of event is posted.
     */
    private var resultSent = false

    lateinit var appExecutors: AppExecutors

    private fun restoreState(savedInstanceState: Bundle?) {
        // Saved state takes precedence, and its keys match onSaveInstanceState, so a recreated
        // activity keeps writing to the same output file.
        if (savedInstanceState != null) {
            cameraFacing = savedInstanceState.getInt("camera_facing", 0)
            outputUri = savedInstanceState.getParcelable("outputUri")
            captureCode = savedInstanceState.getInt("capture_code", 0)
        } else {
            intent?.apply {
                cameraFacing = getIntExtra("camera_facing", 0)
                outputUri = getParcelableExtra("outputUri")
                captureCode = getIntExtra("capture_code", 0)
            }
        }
        // If the Uri cannot be resolved, outputPath stays null and the capture button does
        // nothing.
        outputPath = getRealPathFromUri(this, outputUri)
    }

    fun initView() {
        val textureView = findViewById<TextureView>(R.id.capture_texture_view)
        val manager = CameraManager(
            this, textureView, cameraFacing,
            appExecutors = appExecutors
        )

        findViewById<ImageButton>(R.id.ibt_capture).setClickListener {
            outputPath?.let { path ->
                val file = File(path)
                //loading
                showLoading(true)
                // An OutOfMemoryError thrown while starting the capture leads to the same toast
                // and exit broadcast as a failed capture result.
                try {
                    manager.takePicture(file) { success, output ->
                        logTagged(
                            "OKashPhotographActivity",
                            "拍照结果是否成功:$success,file:$output length:${if (output.exists()) output.length() / 1024 else 0L}KB"
                        )
                        showLoading(false)
                        // Success needs both the success flag and a file that exists on disk.
                        if (success && output.exists()) {
                            sendPhotoResult()
                            finish()
                        } else {
                            showToast(this@OKTakePhoneActivity, getString(R.string.okash_system_error))
                            LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(
                                Intent("team.okash.action.broadcast").apply {
                                    putExtra("team.okash.action.broadcast.action_type", "team.okash.action.broadcast.exit")
                                }
                            )
                        }
                    }
                } catch (e: OutOfMemoryError) {
                    showLoading(false)
                    showToast(this@OKTakePhoneActivity, getString(R.string.okash_system_error))
                    LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(
                        Intent("team.okash.action.broadcast").apply {
                            putExtra("team.okash.action.broadcast.action_type", "team.okash.action.broadcast.exit")
                        }
                    )
                }
            }
        }

        // With fewer than two cameras the flip button is hidden, and its click handler checks the
        // count again before switching.
        if (manager.getCameraCount() < 2) {
            findViewById<ImageButton>(R.id.iv_flip_switch).visibility = View.GONE
        }

        findViewById<ImageButton>(R.id.iv_flip_switch).setClickListener {
            if (manager.getCameraCount() >= 2) {
                showLoading(true)
                // The callback gives the closed and the opened camera ids; if they are equal, the
                // switch did not happen, which the log records as success false.
                manager.switchCamera { closeCameraId, openCameraId ->
                    showLoading(false)
                    logTagged(
                        "OKashPhotographActivity",
                        "closeCameraId:$closeCameraId,openCameraId:$openCameraId,success:${closeCameraId != openCameraId}"
                    )
                }
            }
        }
    }

    private fun sendPhotoResult() {
        // A null path is posted as an empty string, the same value onDestroy uses when no photo
        // was taken.
        EventBus.getDefault().post(CustomEvent(outputPath ?: "", captureCode))
        resultSent = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStop() {
        // The activity finishes as soon as it stops being visible, so leaving the screen ends the
        // capture and leads to the empty-path event in onDestroy.
        finish()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The permission request runs on every resume, and the capture button is enabled only in
        // the success callback.
        PermissionManager.getInstance()
            .request(
                this,
                Permissions.cameraPermission,
                object : PermissionCallback {
                    override fun onSuccess() {
                        findViewById<ImageButton>(R.id.ibt_capture).isEnabled = true
                    }
                }
            )
    }

    override fun onDestroy() {
        // Posts an empty-path event with captureCode only when no path event was sent.
        if (!resultSent) {
            EventBus.getDefault().post(CustomEvent("", captureCode))
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("camera_facing", cameraFacing)
        outState.putParcelable("outputUri", outputUri)
        outState.putInt("capture_code", captureCode)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result is passed on with its data and closes this screen; any other result
        // leaves it open.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State must be restored before initView, because the camera facing and output path are
        // read there.
        restoreState(savedInstanceState)
        initView()
        findViewById<OKashActionBar>(R.id.photograph_action_bar).setTitleColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        findViewById<OKashActionBar>(R.id.photograph_action_bar).setBackNavigationListener {
            onBackPressed()
        }
    }

    companion object {
        fun start(context: Activity, cameraFacing: Int, photoType: PhotoType) {
            // For example, a facing of 1 or 2 passes, while 0 throws only when logging is enabled
            // and otherwise continues.
            val flag = cameraFacing == 1 || cameraFacing == 2

            if (!flag && isLogEnabled()) {
                throw IllegalStateException("请选择相机朝向")
            }

            // The file name is the current time in milliseconds followed by photoType.imageName,
            // so each call gets a new temp file.
            val outputPictureUri =
                Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + photoType.imageName)))

            PermissionManager.getInstance()
                .request(context, Permissions.cameraPermission, object : PermissionCallback {
                    override fun onSuccess() {
                        CaptureRequest.of(outputPictureUri!!).apply {
                            setCameraFacing(cameraFacing) //前置和后置
                            // The photo type and request code sent with the launch come from
                            // PhotoType.WEB_PICTURE; the photoType argument only affects the file
                            // name.
                            setPhotoType(PhotoType.WEB_PICTURE.type)
                            startForResult(context, OKTakePhoneActivity::class.java, PhotoType.WEB_PICTURE.requestCode)
                        }
                    }
                })
        }
    }
}

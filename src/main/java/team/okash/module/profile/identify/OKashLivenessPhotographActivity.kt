/*
 * Shows a camera preview with a face outline, saves one photo to a file the caller names, then
 * opens a preview screen and passes that screen's OK result back to the caller. Arguments come
 * from the saved state when the activity is recreated, and from the launching intent otherwise.
 * restoreArguments must run before initView, because the camera facing and output path it sets are
 * read when the camera and the shutter handler are built. A successful capture opens
 * OKashLivenessPreviewActivity, and a RESULT_OK from it is returned upward.
 */
package team.okash.module.profile.identify

import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import java.io.File

import javax.inject.Inject

import team.okash.analytics.OKashAnalytics
import team.okash.android.camera.CameraManager
import team.okash.android.widget.OKashActionBar

import unnamed.AppExecutors
import unnamed.PhotographBaseActivity
import unnamed.ConfigCache
import unnamed.CrashReporter
import unnamed.getRealPathFromUri
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R
import unnamed.log
import unnamed.logTagged
import unnamed.setClickListener

class OKashLivenessPhotographActivity : PhotographBaseActivity(R.layout.okash_activity_liveness_photo) {
    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Compared with CAMERA_FACING_FRONT to give CameraManager 2, or 1 for any other value;
     * defaults to CAMERA_FACING_BACK when no argument is supplied.
     */
    private var cameraFacing = 0
    /**
     * Not used here, only handed on to the preview screen, which uses it to decide whether
     * confirming returns a result.
     */
    private var captureCode = 0
    private var outputUri: Uri? = null
    /**
     * Resolved from outputUri; while it is null, pressing the shutter does nothing.
     */
    private var outputPath: String? = null
    private var fromLoan = false

    /**
     * Any RESULT_OK is forwarded with its data and closes this screen, whatever the request code.
     * Other results, such as leaving the preview with back or retake, keep the camera open for
     * another shot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logTagged("EMLivenessPhotographActivity", data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, which reads cameraFacing and, through the click handler,
        // outputPath.
        restoreArguments(savedInstanceState)
        this.initView()
        initPage()
        OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_show2" else "OK_face_takeselfie_show")
    }

    override fun onResume() {
        super.onResume()
        // Asked on every resume; the shutter button is enabled only from the success callback.
        PermissionManager.getInstance().request(this, Permissions.cameraPermission, object : PermissionCallback {
            override fun onSuccess() {
                this@OKashLivenessPhotographActivity.findViewById<TextView>(R.id.tv_take_picture).isEnabled = true
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("camera_facing", cameraFacing)
        // Only the URI is saved, and outputPath is rebuilt from it in restoreArguments.
        outState.putParcelable("outputUri", outputUri)
        outState.putInt("capture_code", captureCode)
        outState.putBoolean("is_from_loan", fromLoan)
        super.onSaveInstanceState(outState)
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.run {
                cameraFacing = getInt("camera_facing", Camera.CameraInfo.CAMERA_FACING_BACK)
                outputUri = getParcelable("outputUri")
                captureCode = getInt("capture_code", 0)
                fromLoan = getBoolean("is_from_loan", false)
            }
        } else {
            intent?.run {
                cameraFacing = getIntExtra("camera_facing", Camera.CameraInfo.CAMERA_FACING_BACK)
                outputUri = getParcelableExtra("outputUri")
                captureCode = getIntExtra("capture_code", 0)
                fromLoan = getBooleanExtra("is_from_loan", false)
            }
        }
        // Runs for both sources, so the path always matches the restored outputUri.
        outputPath = getRealPathFromUri(this, outputUri)
    }

    private fun initView() {
        findViewById<OKashActionBar>(R.id.liveness_photograph_action_bar).setBackNavigationListener {
            onBackPressed()
            OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_back_click2" else "OK_face_takeselfie_back_click")
        }
        findViewById<TextView>(R.id.v_camera_description).text = ConfigCache.getString("authPhotoText", "")

        val textureView = findViewById<TextureView>(R.id.liveness_texture_view)
        // Built once and captured by the click handler, so every shot uses this instance.
        val cameraManager = CameraManager(this, textureView, if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) 2 else 1, appExecutors)
        val takePicture = findViewById<TextView>(R.id.tv_take_picture)
        takePicture.setClickListener {
            OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_btn_click2" else "OK_face_takeselfie_btn_click")
            val textureViewLocation = IntArray(2)
            val humanViewLocation = IntArray(2)
            val vHumanHeight = findViewById<AppCompatImageView>(R.id.v_human).height
            findViewById<TextureView>(R.id.liveness_texture_view).getLocationOnScreen(textureViewLocation)
            findViewById<AppCompatImageView>(R.id.v_human).getLocationOnScreen(humanViewLocation)
            // Vertical offset of the face outline inside the camera preview
            val height =
                if (humanViewLocation[1] > textureViewLocation[1]) {
                    humanViewLocation[1] - textureViewLocation[1]
                } else {
                    0
                }

            // A local copy lets the null check smart-cast the mutable field.
            val outputPath = outputPath
            if (outputPath != null) {
                val file = File(outputPath)
                // The loading state is cleared in both the callback and the catch block.
                showLoading(true)
                try {
                    cameraManager.takePicture(file, false, true, vHumanHeight, height) { success: Boolean, f: File ->
                        logTagged("EMLivenessPhotographActivity", "拍照结果是否成功:" + success + ",file:" + f + " length:" + (if (f.exists()) f.length() / 1024 else 0L) + "KB")
                        showLoading(false)
                        // The preview opens only when the callback reports success and the file is
                        // on disk. Otherwise the loading state is simply cleared and the user can
                        // shoot again.
                        if (success && f.exists()) {
                            startPreviewActivity()
                        }
                    }
                } catch (e: Exception) {
                    showLoading(false)
                    log(e)
                    CrashReporter.getInstance().recordException(e)
                    finish()
                }
            }
        }
    }

    private fun startPreviewActivity() {
        val intent = Intent(this, OKashLivenessPreviewActivity::class.java).apply {
            putExtra("extra_output_path", outputPath)
            putExtra("capture_code", captureCode)
            putExtra("is_from_loan", fromLoan)
        }
        // Reuses the request_code extra from this activity's own launch intent, defaulting to 0;
        // onActivityResult does not check it.
        this.startActivityForResult(intent, getIntent().getIntExtra("request_code", 0))
    }
}

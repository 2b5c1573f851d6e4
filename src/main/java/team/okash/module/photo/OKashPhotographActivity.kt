/*
 * Runs a camera capture screen. It reads the camera facing, output Uri and capture code from saved
 * state or the launch intent, and turns the Uri into a file path. It then connects a CameraManager
 * to the texture view. A successful capture writes the photo to that path and opens the preview
 * screen for a result. A RESULT_OK from that screen is passed back to this screen's caller, and
 * this screen finishes. resultPending is set before any screen is opened for a result, here or in
 * ScanLocalGalleryImagesCallback. onActivityResult clears it, and onStop finishes this screen
 * whenever it is clear.
 */
package team.okash.module.photo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import java.io.File
import team.okash.analytics.OKashAnalytics
import team.okash.android.camera.CameraManager
import unnamed.AppExecutors
import unnamed.OKashLayoutActivity
import unnamed.DrawableIds
import unnamed.getRealPathFromUri
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R
import unnamed.ViewClickUtils
import unnamed.logTagged
import unnamed.setVisible

class OKashPhotographActivity : OKashLayoutActivity(R.layout.okash_activity_okash_photograph) {
    /**
     * Read from the intent or saved state and kept across restarts. ScanLocalGalleryImagesCallback
     * passes it to the selection screen. It is not what picks the camera here.
     */
    internal var cameraFacing = 0
    private var outputUri: Uri? = null
    /**
     * Matched against PhotoType.type values to choose the outline, the camera mode and the
     * analytics tag. It is 0 when neither the intent nor saved state has one.
     */
    internal var captureCode = 0
    /**
     * Not saved with the instance state. initCaptureParams derives it again from outputUri on
     * every create. When it is null, the capture click only logs the analytics event.
     */
    private var outputPath: String? = null
    lateinit var appExecutors: AppExecutors
    /**
     * Set just before a screen is started for a result, so that onStop does not finish this screen
     * while that screen covers it.
     */
    internal var resultPending = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        unnamed.logTagged("OKashPhotographActivity", data)
        // Cleared on every result, including cancels, so a later onStop finishes the screen again.
        resultPending = false
        // Only RESULT_OK is forwarded to the caller and closes this screen.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        OKashAnalytics.trackLocalEvent("photograph_page_open")
        // Must run before initView, which reads captureCode and outputPath. initView also reads
        // the lateinit appExecutors, which must already be set or the access throws.
        initCaptureParams(bundle)
        initView()
        val activity = findViewById<ImageView>(R.id.iv_back)
        ViewClickUtils.setClickListener(activity) {
            OKashAnalytics.trackLocalEvent("take_photo_return_click", Pair("tag", getTypeTag()))
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        val companion = PermissionManager.getInstance()
        // Asked on every resume, so the capture button is enabled again once the permission is
        // granted after returning from elsewhere.
        companion.request(this, Permissions.cameraPermission, object : PermissionCallback {
            override fun onSuccess() {
                findViewById<ImageButton>(R.id.ibt_capture).setEnabled(true)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("camera_facing", cameraFacing)
        outState.putParcelable("outputUri", outputUri)
        outState.putInt("capture_code", captureCode)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        // The screen is finished whenever it stops while no screen it opened for a result (the
        // preview or the gallery selection) is pending, so it is never resumed from the background.
        if (!resultPending) {
            finish()
        }
        super.onStop()
    }

    private fun initCaptureParams(bundle: Bundle?) {
        if (bundle != null) {
            // A restore sends a separate "_restart" event. For example, capture code 3 gives
            // "camera_show_3_restart", while a fresh start gives "camera_show_3".
            cameraFacing = bundle.getInt("camera_facing", 0)
            outputUri = bundle.getParcelable("outputUri")
            captureCode = bundle.getInt("capture_code", 0)
            OKashAnalytics.trackLocalEvent("camera_show_" + captureCode + "_restart")
        } else {
            val intent = getIntent()
            if (intent != null) {
                cameraFacing = intent.getIntExtra("camera_facing", 0)
                outputUri = intent.getParcelableExtra("outputUri")
                captureCode = intent.getIntExtra("capture_code", 0)
            }
            OKashAnalytics.trackLocalEvent("camera_show_" + captureCode)
        }
        outputPath = unnamed.getRealPathFromUri(this, outputUri)
    }

    private fun initView() {
        val imageView = findViewById<ImageView>(R.id.outline2_iv)
        // Only ID_FRONT replaces the default outline image.
        if (captureCode == PhotoType.ID_FRONT.type) {
            imageView.setImageResource(unnamed.DrawableIds.okash_bg_id_card_outline_front)
        }
        // Camera mode handed to CameraManager: 2 for live detection, 1 otherwise
        val lensFacing: Int
        if (captureCode == PhotoType.DETECTION.type) {
            // The album thumbnail is hidden in every branch. ScanLocalGalleryImagesCallback can
            // make it visible again.
            findViewById<ImageView>(R.id.iv_album).setVisible(false)
            lensFacing = 2
        } else if (captureCode == PhotoType.SHOP.type) {
            findViewById<ImageView>(R.id.iv_album).setVisible(false)
            lensFacing = 1
        } else {
            try {
                findViewById<ImageView>(R.id.iv_album).setVisible(false)
            } catch (ex: Exception) {
            }
            lensFacing = 1
        }
        val textureView = findViewById<TextureView>(R.id.capture_texture_view)
        val manager = CameraManager(this, textureView, lensFacing, appExecutors)
        val imageButton = findViewById<ImageButton>(R.id.ibt_capture)
        ViewClickUtils.setClickListener(imageButton) {
            OKashAnalytics.trackLocalEvent("photograph_take_pic")
            // The loader blocks further clicks until takePicture reports back.
            outputPath?.let { path ->
                val file = File(path)
                showClickableLoader(true)
                manager.takePicture(file) { success, file ->
                    unnamed.logTagged("OKashPhotographActivity", "拍照结果是否成功:" + success + ",file:" + file + " length:" + (if (file.exists()) file.length() / 1024 else 0L) + "KB")
                    showClickableLoader(false)
                    // Both success and an existing file are required. Otherwise the loader is
                    // hidden and the user stays on the camera.
                    if (success && file.exists()) {
                        OKashAnalytics.trackLocalEvent("photograph_take_pic_success")
                        openPreview()
                    }
                }
            }
        }
        // The flip button is hidden with fewer than two cameras, and its click handler checks the
        // count again.
        if (manager.getCameraCount() < 2) {
            findViewById<ImageButton>(R.id.iv_flip_switch).setVisibility(View.GONE)
        }
        val flipButton = findViewById<ImageButton>(R.id.iv_flip_switch)
        ViewClickUtils.setClickListener(flipButton) {
            if (manager.getCameraCount() >= 2) {
                showClickableLoader(true)
                // The callback reports the ids of the closed and opened cameras. Equal ids are
                // logged as a failed switch.
                manager.switchCamera { closeCameraId, openCameraId ->
                    showClickableLoader(false)
                    unnamed.logTagged("OKashPhotographActivity", "closeCameraId:" + closeCameraId + ",openCameraId:" + openCameraId + ",success:" + (closeCameraId != openCameraId))
                }
            }
        }
    }

    private fun openPreview() {
        val intent = Intent(this, OKashPhotoPreviewActivity::class.java)
        intent.putExtra("extra_output_path", outputPath)
        intent.putExtra("capture_code", captureCode)
        // Set before starting the preview, because this screen stops while the preview covers it.
        resultPending = true
        // Reuses the request code this screen was started with, defaulting to 0, so the preview's
        // result reaches onActivityResult with that code.
        startActivityForResult(intent, getIntent().getIntExtra("request_code", 0))
    }

    private fun getTypeTag(): String {
        // ID_BACK, SHOP and WEB_PICTURE, along with any unknown code, fall through to "other".
        return when (captureCode) {
            PhotoType.ID_FRONT.type -> "id_front"
            PhotoType.DETECTION.type -> "detection"
            PhotoType.DRIVER_LICENSE.type -> "driver_license"
            PhotoType.EMPLOYEE_CARD.type -> "employee_card"
            PhotoType.ELECTRICITY_CARD.type -> "electricity_card"
            PhotoType.WAGE_FLOW.type -> "wage_flow"
            else -> "other"
        }
    }
}

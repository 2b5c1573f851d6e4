/*
 * Shows a live camera preview for a selfie, captures a photo cropped to the on-screen guide
 * outline, and hands the saved file to the preview screen. The launch parameters (camera facing,
 * output Uri, capture code, loan flag) come from the Intent on first start and from the saved
 * Bundle after recreation. The Uri is resolved once to a file path, which both the capture and the
 * preview use. When the preview returns RESULT_OK, this activity forwards that result and
 * finishes, so a confirmed photo passes back through it to its own caller.
 */
package team.okash.module.transactionrisk.liveness

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.TextureView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import team.okash.analytics.OKashAnalytics
import team.okash.android.camera.CameraManager
import team.okash.android.widget.OKashActionBar
import unnamed.AppExecutors
import unnamed.ClosePattern
import unnamed.ConfigCache
import unnamed.CrashReporter
import unnamed.getRealPathFromUri
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PhotographBaseActivity
import unnamed.R
import unnamed.log
import unnamed.logTagged
import org.greenrobot.eventbus.EventBus
import unnamed.setClickListener

class OKashTRLIvenessPhotographActivity : PhotographBaseActivity(R.layout.okash_activity_liveness_photo) {

    /**
     * Must be assigned before onCreate reaches initView, which passes it to CameraManager. Reading
     * it unset throws UninitializedPropertyAccessException.
     */
    lateinit var appExecutors: AppExecutors

    private var cameraFacing = 0
    private var outputUri: Uri? = null
    private var outputPath: String? = null
    private var captureCode = 0
    private var isFromLoan: Boolean = false

    /**
     * Any RESULT_OK is forwarded to this activity's caller with the same data. Other results, such
     * as backing out of the preview, keep this screen open for another capture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        logTagged(TAG, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only when opened from the loan flow, a ClosePattern event is posted on the default EventBus
     * before the normal back handling runs.
     */
    override fun onBackPressed() {
        if (isFromLoan) {
            EventBus.getDefault().post(ClosePattern())
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        initView()
        initPage()
        OKashAnalytics.reportEvent("OK_face_takeselfie_show3")
    }

    override fun onResume() {
        super.onResume()
        // The shutter button is enabled only here, once camera permission is granted. Requesting
        // on every resume re-checks permission after the user returns from elsewhere.
        PermissionManager.getInstance().request(this, Permissions.cameraPermission, object : PermissionCallback {
            override fun onSuccess() {
                findViewById<TextView>(R.id.tv_take_picture).isEnabled = true
            }
        })
    }

    /**
     * outputPath is not saved because restoreState derives it again from the saved Uri.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putInt("camera_facing", cameraFacing)
            putParcelable("outputUri", outputUri)
            putInt("capture_code", captureCode)
            putBoolean("is_from_loan", isFromLoan)
        }
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {
            cameraFacing = savedInstanceState.getInt("camera_facing", 0)
            outputUri = savedInstanceState.getParcelable("outputUri")
            captureCode = savedInstanceState.getInt("capture_code", 0)
            isFromLoan = savedInstanceState.getBoolean("is_from_loan", false)
        } else {
            intent?.apply {
                cameraFacing = getIntExtra("camera_facing", 0)
                outputUri = getParcelableExtra("outputUri")
                captureCode = getIntExtra("capture_code", 0)
                isFromLoan = getBooleanExtra("is_from_loan", false)
            }
        }
        // If this yields null, the shutter click captures nothing because of the outputPath?.also
        // guard below.
        outputPath = getRealPathFromUri(this, outputUri)
    }

    private fun initView() {
        findViewById<OKashActionBar>(R.id.liveness_photograph_action_bar).setBackNavigationListener {
            onBackPressed()
            OKashAnalytics.reportEvent("OK_face_takeselfie_back_click3")
        }
        val cameraDescription = findViewById<TextView>(R.id.v_camera_description)
        cameraDescription.text = ConfigCache.getString("authPhotoText", "")
        val cameraManager =
            CameraManager(this, findViewById(R.id.liveness_texture_view), cameraFacing, appExecutors)
        // v_human 高度与预览画面对齐
        findViewById<TextView>(R.id.tv_take_picture).setClickListener {
            OKashAnalytics.reportEvent("OK_face_takeselfie_btn_click3")

            val textureLocation = IntArray(2)
            val targetLocation = IntArray(2)
            val targetHeight = findViewById<AppCompatImageView>(R.id.v_human).height

            findViewById<TextureView>(R.id.liveness_texture_view).getLocationOnScreen(textureLocation)
            findViewById<AppCompatImageView>(R.id.v_human).getLocationOnScreen(targetLocation)

            // This is the guide's offset from the preview's top in screen pixels. For example, a
            // preview at y=200 and a guide at y=350 give 150, so the crop starts 150 px down and
            // spans targetHeight.
            val top = targetLocation[1] - textureLocation[1]

            // If the guide sits at or above the preview (say 180 against 200, so top = -20), the
            // crop starts at row 0 instead of a negative row.
            val pictureTop = if (targetLocation[1] <= textureLocation[1]) {
                0 //targetView 比textView 的top 还要靠上，此时view 不变
            } else {
                top
            }
            outputPath?.also { outputPath ->
                this.apply {
                    val file = File(outputPath)
                    showLoading(true)
                    try {
                        // The callback gets a success flag and the written file. Loading is hidden
                        // either way, and the preview opens only when the flag is true and the
                        // file exists.
                        cameraManager.takePicture(file, clipNeeded = true, height = targetHeight,
                            startY = pictureTop) { boolean, file ->
                            logTagged(
                                TAG,
                                "拍照结果是否成功:$boolean,file:$file length:${if (file.exists()) file.length() / 1024 else 0L}KB"
                            )
                            showLoading(false)
                            if (boolean && file.exists()) {
                                openPreview()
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
    }

    private fun openPreview() {
        Intent(this, OKashTRLivenessPreviewActivity::class.java).also {
            it.putExtra("extra_output_path", outputPath)
            it.putExtra("capture_code", captureCode)
            it.putExtra("is_from_loan",isFromLoan)
        }.also {
            // Uses the request_code from this activity's own launch Intent (0 if absent). The
            // preview's result then comes back to onActivityResult.
            startActivityForResult(it, intent.getIntExtra("request_code",0))
        }
    }

    companion object {
        private const val TAG = "OKashTRLIvenessPhotographActivity"

    }
}

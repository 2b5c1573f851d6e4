/*
 * Displays the photo just captured and lets the user retake or confirm it. The file path and
 * capture code arrive from the photograph screen's Intent, or from the saved Bundle after
 * recreation. Confirming with a recognized capture code sets RESULT_OK with the path and code,
 * posts PictureConfirmEvent on EventBus and finishes. The result then propagates back through the
 * photograph activity's onActivityResult.
 */
package team.okash.module.transactionrisk.liveness

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.photo.PhotoType
import unnamed.ConfigCache
import unnamed.PictureConfirmEvent
import unnamed.PreviewBaseActivity
import unnamed.R
import unnamed.isLogEnabled
import org.greenrobot.eventbus.EventBus
import unnamed.setClickListener

class OKashTRLivenessPreviewActivity : PreviewBaseActivity(R.layout.okash_activity_photo_preview) {
    private var outputPath: String? = null
    private var captureCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPage()
        restoreState(savedInstanceState)
        initView()
        // Memory and disk caches are skipped, so a retaken photo written to the same path is not
        // shown as a stale cached image.
        Glide.with(this)
            .load(outputPath)
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(findViewById<AppCompatImageView>(R.id.v_human))
        OKashAnalytics.reportEvent("OK_face_takeselfie_success_show3")
    }

    /**
     * Saves the two values that restoreState reads back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putString("extra_output_path", outputPath)
            putInt("capture_code", captureCode)
        }
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(bundle: Bundle?) {

        if (bundle != null) {
            with(bundle) {
                outputPath = getString("extra_output_path")
                captureCode = getInt("capture_code", 0)
                getBoolean("is_from_loan", false)
            }
        } else {
            intent?.run {
                outputPath = getStringExtra("extra_output_path")
                captureCode = getIntExtra("capture_code", 0)
                getBooleanExtra("is_from_loan", false)
            }
        }
    }

    private fun initView() {

        (findViewById<OKashActionBar>(R.id.preview_photograph_action_bar)).setBackNavigationListener {
            onBackPressed()
            OKashAnalytics.reportEvent("OK_face_takeselfie_success_back_click3")

        }
        val cameraDescription = findViewById<TextView>(R.id.v_camera_priview_description)
        cameraDescription.text = ConfigCache.getString("authPhotoText", "")
        // Retake only goes back. Without RESULT_OK, the photograph screen stays open for another
        // capture.
        findViewById<TextView>(R.id.btn_remake).setClickListener {
            OKashAnalytics.reportEvent("OK_face_takeselfie_success_remake_click3")
            onBackPressed()
        }
        findViewById<TextView>(R.id.btn_use_it).setClickListener {
            OKashAnalytics.reportEvent("OK_face_takeselfie_success_use_click3")
            // A code of 0 means no capture type was supplied. With logging enabled this throws;
            // otherwise it acts like back.
            if (captureCode == 0) {
                if (isLogEnabled()) {
                    throw IllegalStateException("should never happen")
                }
                onBackPressed()
            } else {
                // Only the ID front, detection and ID back types produce a result. Any other
                // nonzero code leaves this screen as it is.
                when (captureCode) {
                    PhotoType.ID_FRONT.type, PhotoType.DETECTION.type, PhotoType.ID_BACK.type -> {
                        Intent().apply {
                            putExtra("extra_output_path", outputPath)
                            putExtra("capture_code", captureCode)
                        }.also {
                            setResult(Activity.RESULT_OK, it)
                            EventBus.getDefault().post(PictureConfirmEvent(outputPath, captureCode))
                            finish()
                        }
                    }
                }
            }
        }
    }
}

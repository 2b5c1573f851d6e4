/*
 * Displays the captured photo and lets the user retake it or confirm it. On confirm, a known photo
 * type is returned as RESULT_OK with its path and code, announced on the default EventBus, and the
 * screen closes. OKashLivenessPhotographActivity then forwards that result to its own caller.
 */
package team.okash.module.profile.identify

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.photo.PhotoType

import unnamed.PreviewBaseActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.ConfigCache
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import unnamed.PictureConfirmEvent2
import unnamed.R
import unnamed.isLogEnabled
import unnamed.setClickListener

class OKashLivenessPreviewActivity : PreviewBaseActivity(R.layout.okash_activity_photo_preview) {
    /**
     * Received as a plain path string rather than the URI the photograph screen holds.
     */
    private var outputPath: String? = null
    private var captureCode = 0
    private var fromLoan = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPage()
        restoreArguments(savedInstanceState)
        initView()
        val vHuman = findViewById<AppCompatImageView>(R.id.v_human)
        // Both caches are skipped, so a retake written to the same path is read from the file
        // again instead of showing an earlier cached image.
        Glide.with(this).load(outputPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(vHuman)
        OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_success_show2" else "OK_face_takeselfie_success_show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("extra_output_path", outputPath)
        outState.putInt("capture_code", captureCode)
        outState.putBoolean("is_from_loan", fromLoan)
        super.onSaveInstanceState(outState)
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            savedInstanceState.run {
                outputPath = getString("extra_output_path")
                captureCode = getInt("capture_code", 0)
                fromLoan = getBoolean("is_from_loan", false)
            }
        } else {
            intent?.run {
                outputPath = getStringExtra("extra_output_path")
                captureCode = getIntExtra("capture_code", 0)
                fromLoan = getBooleanExtra("is_from_loan", false)
            }
        }
    }

    private fun initView() {
        findViewById<OKashActionBar>(R.id.preview_photograph_action_bar).setBackNavigationListener { onBackPressed()
            OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_success_back_click2" else "OK_face_takeselfie_success_back_click")
        }
        findViewById<TextView>(R.id.v_camera_priview_description).text = ConfigCache.getString("authPhotoText", "")
        // Going back leaves the photograph screen open, because it does not act on results other
        // than RESULT_OK.
        findViewById<TextView>(R.id.btn_remake).setClickListener {
            OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_success_remake_click2" else "OK_face_takeselfie_success_remake_click")
            onBackPressed()
        }
        findViewById<TextView>(R.id.btn_use_it).setClickListener {
            // A code of 0 means none was passed. With logging enabled this fails loudly; otherwise
            // it acts like back.
            if (captureCode == 0) {
                if (isLogEnabled()) {
                    throw IllegalStateException("should never happen")
                }
                onBackPressed()
            } else {

                // Only these three types return a result. Any other nonzero code leaves the screen
                // open and only reports the analytics event.
                if (captureCode == PhotoType.ID_FRONT.type || captureCode == PhotoType.DETECTION.type || captureCode == PhotoType.ID_BACK.type) {
                    // The photograph screen's onActivityResult sees this RESULT_OK and relays the
                    // same intent.
                    Intent().run {
                        putExtra("extra_output_path", outputPath)
                        putExtra("capture_code", captureCode)
                        setResult(RESULT_OK, this)
                    }
                    EventBus.getDefault().post(PictureConfirmEvent2(outputPath, captureCode))
                    finish()
                }
            }
            // Reported on every press that does not throw, including the code-0 path after
            // onBackPressed.
            OKashAnalytics.reportEvent(if (fromLoan) "OK_face_takeselfie_success_use_click2" else "OK_face_takeselfie_success_use_click")
        }

    }
}

/*
 * Shows a just-taken photo from a file path and lets the user retake or confirm it. The path and
 * capture code come from the launching intent or, after recreation, from saved state, and
 * onSaveInstanceState writes them back under the same keys. On confirm, four known codes are
 * handed straight back as a result and a broadcast, while other codes are uploaded through
 * OKashPhotoModel. The screen then closes only when photoVerified reports true, sending a success
 * broadcast; model messages become toasts and clear the loader.
 */
package team.okash.module.photo

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import unnamed.BroadcastHelper
import unnamed.OKashLayoutActivity
import unnamed.DebugLog
import unnamed.setClickListener
import team.okash.utils.showToast
import java.io.File

class OKashPhotoPreviewActivity : OKashLayoutActivity(R.layout.okash_activity_okash_photo_preview) {

    /**
     * Null when neither saved state nor the intent carries a path.
     */
    var outputPath: String? = null
    /**
     * Zero when no code was supplied; the confirm handler treats zero as having no usable code.
     */
    var captureCode: Int = 0

    /**
     * Activity-scoped model, so it survives configuration changes and an upload started before a
     * rotation reports to the recreated screen's observers.
     */
    private val viewModel by viewModels<OKashPhotoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the image load and the click handlers, which all read outputPath and
        // captureCode.
        restoreState(savedInstanceState)
       // With both caches skipped, the image is always read from the file, so a new photo written
       // to the same path is not replaced by a cached copy.
       Glide.with(this)
                .load(outputPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(findViewById<ImageView>(R.id.iv_photo))
        findViewById<OKashActionBar>(R.id.action_bar).setBackNavigationListener {
            OKashAnalytics.trackLocalEvent("take_photo_back_click", "tag" to photoTag)
            onBackPressed()
        }
        findViewById<ImageButton>(R.id.btn_cancel).setClickListener {
            OKashAnalytics.trackLocalEvent("take_photo_retry_click", "tag" to photoTag)
            onBackPressed()
        }
        findViewById<ImageButton>(R.id.btn_ok).setClickListener {
            OKashAnalytics.trackLocalEvent("take_photo_confirm_click", "tag" to photoTag)
            when (captureCode) {
                0 -> {
                    // In debug builds this check throws IllegalStateException; otherwise the
                    // screen just goes back.
                    check(!DebugLog.isDebugEnabled()) { "should never happen" }
                    onBackPressed()
                }
                PhotoType.ID_FRONT.type,
                PhotoType.DETECTION.type,
                PhotoType.ID_BACK.type,
                PhotoType.SHOP.type -> {
                    // These types are not uploaded on this screen. The path and code are handed on
                    // as the activity result and as the picture-taken broadcast that the capture
                    // screens also listen to, and the screen closes.
                    val data = Intent()
                    data.putExtra("extra_output_path", outputPath)
                    data.putExtra("capture_code", captureCode)
                    setResult(RESULT_OK, data)
                    BroadcastHelper.sendBroadcastWithType("team.okash.actionpicture_taken_action", Intent(data))
                    finish()
                }
                else -> when {
                    // Uploads only when the file exists, showing the loader first; the message or
                    // a false photoVerified hides it again, and a missing file posts an empty
                    // message instead.
                    outputPath != null && File(outputPath!!).exists() -> {
                        showClickableLoader(true)
                        viewModel.uploadPhoto(File(outputPath!!), captureCode, this)
                    }
                    else -> viewModel.message.value = ""  // 主动失败
                }
            }
        }
        observeViewModel()
    }

    /**
     * Keys match the intent extras, so restoreState reads both sources with the same names.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("extra_output_path", outputPath)
        outState.putInt("capture_code", captureCode)
        super.onSaveInstanceState(outState)
    }

    /**
     * Saved state wins over the intent; with neither present, both fields keep their defaults.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        when {
            savedInstanceState != null -> {
                outputPath = savedInstanceState.getString("extra_output_path")
                captureCode = savedInstanceState.getInt("capture_code", 0)
            }
            intent != null -> {
                outputPath = intent.getStringExtra("extra_output_path")
                captureCode = intent.getIntExtra("capture_code", 0)
            }
        }
    }

    private fun observeViewModel() {
        // Any message, including the empty one posted on failure, is shown and ends the loading
        // state.
        viewModel.message.observe(this, Observer {
            showToast(it)
            showClickableLoader(false)
        })
        // True passes the path and code back as the result, broadcasts success and closes; false
        // keeps the screen open for a retry.
        viewModel.photoVerified.observe(this, Observer {
            if (it) {
                val data = Intent()
                data.putExtra("extra_output_path", outputPath)
                data.putExtra("capture_code", captureCode)
                setResult(RESULT_OK, data)
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("team.okash.actionphoto_upload_success_action"))
                finish()
            } else {
                showToast("") // not read error message from viewModel
                showClickableLoader(false)
            }
        })
    }

    /**
     * Analytics label for the capture code; any code not listed, including ID_BACK and SHOP, is
     * reported as "other".
     */
    private val photoTag: String
        get() = when (captureCode) {
            PhotoType.ID_FRONT.type -> "id_front"
            PhotoType.DETECTION.type -> "detection"
            PhotoType.DRIVER_LICENSE.type -> "driver_license"
            PhotoType.EMPLOYEE_CARD.type -> "employee_card"
            PhotoType.ELECTRICITY_CARD.type -> "electricity_card"
            PhotoType.WAGE_FLOW.type -> "wage_flow"
            else -> "other"
        }

}

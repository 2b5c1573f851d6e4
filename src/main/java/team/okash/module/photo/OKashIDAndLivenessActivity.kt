/*
 * Collects a front-camera liveness photo and a back-camera photo of the ID card front, previews
 * them and submits them before the loan application continues. Intent extras read at start decide
 * which of the two sections are shown, and the submit button is enabled only once every shown
 * section holds a file. Tapping a camera icon asks for camera permission and opens
 * OKashPhotographActivity; the captured file path returns through onActivityResult or through the
 * broadcast handled by onAction, and the show methods store the File, render the preview and
 * toggle the section's controls. The upload result from photoViewModel then picks the next step by
 * loan category, and loanViewModel events finish the screen.
 */
package team.okash.module.photo

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashAspectRatioImageView
import team.okash.bean.ApplyReq
import team.okash.module.loan.viewmodel.OKashMyLoanViewModel
import team.okash.module.main.OKashServiceType
import unnamed.CaptureRequest
import unnamed.DebugLog
import unnamed.DrawableIds
import unnamed.getCameraTempPath
import unnamed.OKashCommonActivity
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PrefsStore
import unnamed.RotateTransformation
import unnamed.log
import unnamed.setSafeClickListener
import unnamed.setVisible
import java.io.File

/**
 * Collects the liveness photo and the ID card front photo, uploads them
 * and then continues the loan application.
 */
class OKashIDAndLivenessActivity : OKashCommonActivity(R.layout.okash_activity_okash_id_and_liveness) {

    /**
     * Output targets for the capture screen, built from timestamped temp paths in
     * readIntentParams; the click handlers unwrap them with !!, so they must be set before any
     * capture starts.
     */
    private var idFrontUri: Uri? = null
    private var idBackUri: Uri? = null
    private var detectionUri: Uri? = null

    /**
     * Set only by the show methods and cleared by the delete buttons; null means the section has
     * no photo, which both blocks submit and lets its camera icon start a new capture.
     */
    private var livenessFile: File? = null
    private var cardFile: File? = null

    /**
     * A hidden section never blocks submit; a shown one needs its file. Example: showLiveness
     * true, showIdCard false, livenessFile set, cardFile null gives true, so the button is
     * enabled.
     */
    private fun updateSubmitEnabled(): Boolean {
        val enable =
            (!showLiveness || (showLiveness && livenessFile != null))
                    && (!showIdCard || (showIdCard && cardFile != null))
        findViewById<Button>(R.id.btn_submit)!!.isEnabled = enable
        return enable
    }

    /**
     * To indicate whether live detection page is needed.
     */
    private var showLiveness = true

    /**
     * Whether the applicant already has a shop; agent loans without one continue on the shop photo page.
     */
    private var hasShop = true

    /**
     * To indicate whether id card form is needed.
     */
    private var showIdCard = true

    /**
     * Read from the intent; while it is null no capture starts, and in release builds a null value
     * closes the screen.
     */
    private var applyReq: ApplyReq? = null

    private var applyId: String? = null

    /**
     * The view model responsible for photo uploading.
     */
    private val photoViewModel: OKashPhotoModel by viewModels()

    private val loanViewModel: OKashMyLoanViewModel by viewModels()

    /**
     * Second path for capture results: the capture_code extra (0 when absent) picks the handler,
     * and an unknown code throws only in debug builds and is otherwise ignored.
     */
    override fun onAction(action: String?, intent: Intent?) {
        when (action) {
            "team.okash.actionpicture_taken_action" -> {
                val captureCode = intent?.getIntExtra("capture_code", 0)
                when (captureCode) {
                    PhotoType.DETECTION.type -> handleLivenessResult(intent)
                    PhotoType.ID_FRONT.type -> handleCardResult(intent)
                    else -> if (DebugLog.isDebugEnabled()) {
                        throw IllegalStateException("unexpected PhotoType = ${intent?.getIntExtra("capture_code", 0)}")
                    }
                }
            }
            else -> doNothing()
        }
    }

    /**
     * Only RESULT_OK results are handled, matched by request code; super is called in both
     * branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log(data)
        if (Activity.RESULT_OK != resultCode) super.onActivityResult(requestCode, resultCode, data)
        else {
            if (requestCode == PhotoType.DETECTION.requestCode) {
                handleLivenessResult(data)
            } else if (requestCode == PhotoType.ID_FRONT.requestCode) {
                handleCardResult(data)
            }
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OKashAnalytics.trackLocalEvent("live_show")
        // Must run before the restore and the click handlers, because it builds the capture URIs
        // and sets section visibility.
        readIntentParams()
        // After recreation, the paths saved by onSaveInstanceState are shown again, which also
        // restores the files and the submit state.
        if (savedInstanceState != null) {
            OKashAnalytics.trackLocalEvent("live_show_restart")
            val cardFileUrl = savedInstanceState.getString("card_file_url")
            if (null != cardFileUrl) showCardFront(cardFileUrl)
            val liveFileUrl = savedInstanceState.getString("live_file_url")
            if (null != liveFileUrl) showLivenessImage(liveFileUrl)
        }
        findViewById<OKashActionBar>(R.id.action_bar)!!.apply {
            elevation = 0.0f
            titleColor = ResourcesCompat.getColor(resources, R.color.white, null)
        }
        findViewById<ImageView>(R.id.iv_detection_camera)!!.setSafeClickListener {
            // A capture starts only when the section is empty, so a retake needs the delete button
            // first.
            if (livenessFile == null && applyReq != null) {
                PermissionManager.getInstance().request(
                    this@OKashIDAndLivenessActivity,
                    Permissions.cameraPermission,
                    object : PermissionCallback {
                        override fun onSuccess() {
                            // Front camera with the DETECTION capture code, so the result reaches
                            // handleLivenessResult by either return path.
                            CaptureRequest
                                .of(detectionUri!!)
                                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                                .setApplyReq(applyReq)
                                .setCaptureCode(PhotoType.DETECTION.type)
                                .startActivityForResult(
                                    this@OKashIDAndLivenessActivity,
                                    OKashPhotographActivity::class.java,
                                    PhotoType.DETECTION.requestCode
                                )
                        }
                    }
                )
                // Logged on every tap that passes the guard, whatever the permission outcome.
                OKashAnalytics.trackLocalEvent("card_id_take_picture")
            }
        }
        findViewById<ImageView>(R.id.iv_card_front_camera)!!.setSafeClickListener {
            if (cardFile == null && applyReq != null) {
                PermissionManager.getInstance().request(
                    this@OKashIDAndLivenessActivity,
                    Permissions.cameraPermission,
                    object : PermissionCallback {
                        override fun onSuccess() {
                            // Back camera with the ID_FRONT code, so the result reaches
                            // handleCardResult.
                            CaptureRequest
                                .of(idFrontUri!!)
                                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                                .setApplyReq(applyReq)
                                .setCaptureCode(PhotoType.ID_FRONT.type)
                                .startActivityForResult(
                                    this@OKashIDAndLivenessActivity,
                                    OKashPhotographActivity::class.java,
                                    PhotoType.ID_FRONT.requestCode
                                )
                        }
                    }
                )
                OKashAnalytics.trackLocalEvent("card_id_take_picture")
            }
        }
        findViewById<ImageView>(R.id.iv_liveness_delete)!!.setSafeClickListener {
            // Clearing the file and showing the empty-state views again lets the camera icon start
            // a new capture.
            livenessFile = null
            findViewById<OKashAspectRatioImageView>(R.id.iv_liveness)!!
                .setImageResource(DrawableIds.okash_icon_liveness)
            findViewById<ImageView>(R.id.iv_liveness_delete).setVisible(false)
            findViewById<ImageView>(R.id.iv_detection_camera).setVisible(true)
            findViewById<TextView>(R.id.tv_detection_empty_des).setVisible(true)
            updateSubmitEnabled()
        }
        findViewById<ImageView>(R.id.iv_id_card_delete)!!.setSafeClickListener {
            cardFile = null
            // Loading the placeholder through Glide into the same view replaces the request that
            // showed the photo.
            Glide.with(this)
                .load(DrawableIds.okash_id_card_place_holder)
                .into(findViewById<OKashAspectRatioImageView>(R.id.iv_card_front))
            findViewById<ImageView>(R.id.iv_id_card_delete).setVisible(false)
            findViewById<ImageView>(R.id.iv_card_front_camera).setVisible(true)
            findViewById<TextView>(R.id.tv_card_front_empty_des).setVisible(true)
            updateSubmitEnabled()
        }
        findViewById<Button>(R.id.btn_submit)!!.setSafeClickListener {
            // The loader stays until an observer in observeViewModels hides it; both flags go with
            // the files so the upload can account for sections that were not shown.
            showClickableLoader(true)
            photoViewModel.submitIdPhotos(
                applyId,
                livenessFile,
                cardFile,
                showLiveness,
                showIdCard,
                this
            )
            OKashAnalytics.trackLocalEvent(
                "apply_commit",
                "isShowDetection" to showLiveness.toString(),
                "isShowIDCard" to showIdCard.toString()
            )
        }

        observeViewModels()
    }

    /**
     * Each URI gets the current millisecond timestamp as a prefix before the photo type's image
     * name. Missing extras default to both sections shown and hasShop false, overriding the
     * field's initial true.
     */
    private fun readIntentParams() {
        idFrontUri = Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + PhotoType.ID_FRONT.imageName)))
        idBackUri = Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + PhotoType.ID_BACK.imageName)))
        detectionUri = Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + PhotoType.DETECTION.imageName)))
        try {
            applyReq = intent.getSerializableExtra("APPLY_REQ_KEY") as ApplyReq?
            applyId = intent.getStringExtra("apply_id_key")
            showLiveness = intent.getBooleanExtra("liveness_key", true)
            showIdCard = intent.getBooleanExtra("id_card_key", true)
            hasShop = intent.getBooleanExtra("has_shop_key", false)
        } catch (e: Exception) {
            if (DebugLog.isDebugEnabled()) {
                throw IllegalStateException("OKash: bundle has empty necessary param.")
            }
        }
        // In release, a missing applyReq or applyId ends the screen, yet the visibility lines
        // below still run.
        if (null == applyReq || null == applyId) {
            if (DebugLog.isDebugEnabled()) {
                throw IllegalStateException("OKash: bundle has empty necessary param.")
            } else {
                OKashAnalytics.trackLocalEvent("live_show_bundle_empty")
                finish()
            }
        }
        // Sections turned off by the extras are hidden together with their tips.
        findViewById<ConstraintLayout>(R.id.fl_detection).setVisible(showLiveness)
        findViewById<TextView>(R.id.tips_detection).setVisible(showLiveness)
        findViewById<ConstraintLayout>(R.id.fl_id_card).setVisible(showIdCard)
        findViewById<TextView>(R.id.tips_card).setVisible(showIdCard)
    }

    /**
     * The card preview is rotated 270 degrees, and both Glide caches are skipped so the image is
     * always decoded from the file itself.
     */
    private fun showCardFront(path: String) {
        cardFile = File(path)
        Glide.with(this)
            .load(cardFile)
            .transform(RotateTransformation(270f))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(findViewById<OKashAspectRatioImageView>(R.id.iv_card_front))
        findViewById<ImageView>(R.id.iv_id_card_delete).setVisible(true)
        findViewById<ImageView>(R.id.iv_card_front_camera).setVisible(false)
        findViewById<TextView>(R.id.tv_card_front_empty_des).setVisible(false)
        // Each show method ends here, so the button reflects the new file right away.
        updateSubmitEnabled()
    }

    /**
     * Same flow as showCardFront but without rotation, targeting the liveness views.
     */
    private fun showLivenessImage(path: String) {
        livenessFile = File(path)
        Glide.with(this)
            .load(livenessFile)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(findViewById<OKashAspectRatioImageView>(R.id.iv_liveness))
        findViewById<ImageView>(R.id.iv_liveness_delete).setVisible(true)
        findViewById<ImageView>(R.id.iv_detection_camera).setVisible(false)
        findViewById<TextView>(R.id.tv_detection_empty_des).setVisible(false)
        updateSubmitEnabled()
    }

    /**
     * Routes after the upload check. Example: category AGENT with hasShop false opens the shop
     * photo page and finishes; CASH starts firstLoanApply; any other category uploads mobile info,
     * and its result observed below leads to applyLoan. A failed check shows an empty error
     * message.
     */
    private fun showIdCheckResult(passed: Boolean) {
        showClickableLoader(false)
        if (passed && null != applyReq) {
            showClickableLoader(true)
            if (applyReq?.category == OKashServiceType.AGENT.id && !hasShop) {
                showClickableLoader(false)
                OKashPhotoShopActivity.start(this, applyReq, applyId)
                finish()
            } else if (applyReq?.category == OKashServiceType.CASH.id) {
                if (PrefsStore.getSelectedIndex() == 1) {
                    loanViewModel.firstLoanApply(applyReq, this)
                } else {
                    loanViewModel.firstLoanApply(applyReq, this)
                }
            } else {
                loanViewModel.uploadMobileInfo(applyReq!!)
            }
        } else {
            showErrorMsg("")
            showClickableLoader(false)
        }
    }

    /**
     * A null intent or a missing output path leaves the card section unchanged.
     */
    private fun handleCardResult(intent: Intent?) {
        val path = intent?.getStringExtra("extra_output_path")
        if (path != null) {
            showCardFront(path)
        }
    }

    /**
     * Same as handleCardResult, for the liveness section.
     */
    private fun handleLivenessResult(intent: Intent?) {
        val path = intent?.getStringExtra("extra_output_path")
        if (path != null) {
            showLivenessImage(path)
        }
    }

    /**
     * An empty section stores null, which the restore in onCreate skips.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("live_file_url", livenessFile?.absolutePath)
        outState.putString("card_file_url", cardFile?.absolutePath)
        super.onSaveInstanceState(outState)
    }

    /**
     * Observers are tied to this activity's lifecycle and carry both view models' results back to
     * the UI.
     */
    private fun observeViewModels() {
        photoViewModel.uploadPassed.observe(this@OKashIDAndLivenessActivity) {
            // uploadPassed is what moves the flow past the photo upload.
            showIdCheckResult(it)
        }
        photoViewModel.done.observe(this@OKashIDAndLivenessActivity) {
            showClickableLoader(false)
        }
        photoViewModel.message.observe(this@OKashIDAndLivenessActivity) {
            showErrorMsg(it)
            showClickableLoader(false)
        }

        loanViewModel.errorMessage.observe(this@OKashIDAndLivenessActivity) {
            showErrorMsg(it ?: "")
            showClickableLoader(false)
        }
        loanViewModel.loading.observe(this@OKashIDAndLivenessActivity) {
            showClickableLoader(it)
        }
        // A successful application ends this screen.
        loanViewModel.applySuccessEvent.observe(this@OKashIDAndLivenessActivity) {
            showClickableLoader(false)
            finish()
        }
        // Last step of the path that uploads mobile info: only a confirmed upload goes on to
        // applyLoan; otherwise an empty error message is shown.
        loanViewModel.mobileUploadResult.observe(this@OKashIDAndLivenessActivity) {
            if (it.hasUpload) {
                loanViewModel.applyLoan(applyReq, this@OKashIDAndLivenessActivity)
            } else showErrorMsg("")
        }
    }
}

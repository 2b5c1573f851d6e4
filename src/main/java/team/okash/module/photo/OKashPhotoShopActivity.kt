/*
 * Runs the screen where the user photographs a shop with the back camera, previews the picture,
 * can delete it, and submits it for a loan application. onCreate first reads the apply request and
 * id from the launching intent, then wires the camera, delete and submit clicks. A capture result
 * comes back through onActionReceived, which loads the file into the preview and enables submit.
 * Submit hands photoFile to OKashPhotoShopModel; when its loading value turns true,
 * OKashMyLoanViewModel carries the application forward, and the screen finishes when
 * applySuccessEvent fires.
 */
package team.okash.module.photo

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashAspectRatioImageView
import team.okash.bean.ApplyReq
import team.okash.module.loan.viewmodel.OKashMyLoanViewModel
import team.okash.module.main.OKashServiceType
import unnamed.ActionReceiverActivity
import unnamed.DebugLog
import unnamed.DrawableIds
import unnamed.getCameraTempPath
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.CaptureRequest
import unnamed.Permissions
import unnamed.PrefsStore
import unnamed.R
import unnamed.setSafeClickListener
import unnamed.setVisible
import java.io.File

class OKashPhotoShopActivity : ActionReceiverActivity(R.layout.okash_activity_okash_shop_photo) {
    /**
     * Null means no photo is held: the camera click only opens the camera while it is null, and
     * submit is enabled only while it is not.
     */
    private var photoFile: File? = null
    /**
     * Set by parseIntentExtras during onCreate, before any click can read it; it is the target
     * path handed to the camera screen.
     */
    private lateinit var photoUri: Uri


    /**
     * Both come from the launching intent; if either is missing, parseIntentExtras finishes the
     * activity.
     */
    private var applyReq: ApplyReq? = null
    private var applyId: String? = null


    private val photoShopModel by viewModels<OKashPhotoShopModel>()
    private val myLoanViewModel by viewModels<OKashMyLoanViewModel>()

    override fun onActionReceived(action: String?, intent: Intent?) {
        when (action) {
            "team.okash.actionpicture_taken_action" -> {
                val captureCode = intent?.getIntExtra("capture_code", 0)
                // getIntExtra defaults to 0, so captureCode is null only when the intent itself is
                // null. A code other than the shop type throws in debug builds and is silently
                // ignored otherwise.
                if (captureCode == null || captureCode != PhotoType.SHOP.type) {
                    if (DebugLog.isDebugEnabled()) {
                        throw IllegalStateException("unexpected PhotoType = ${intent?.getIntExtra("capture_code", 0)}")
                    }
                } else {
                    handleCaptureResult(intent)
                }
            }
            else -> doNothing()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OKashAnalytics.trackLocalEvent("live_show")
        // Must run before the click listeners are used, since they read photoUri, applyReq and
        // applyId.
        parseIntentExtras()

        val actionbar = findViewById<OKashActionBar>(R.id.action_bar)
        actionbar.elevation = 0f
        actionbar.setTitleColor(ResourcesCompat.getColor(actionbar.resources, R.color.white, null))

        observeViewModels()

        val ivCamera = findViewById<ImageView>(R.id.iv_shop_camera)
        ivCamera.setSafeClickListener {
            // Taps do nothing while a photo is already shown or when applyReq is missing.
            if (photoFile == null) {
                if (applyReq != null) {
                    PermissionManager.getInstance().request(
                        this,
                        Permissions.cameraPermission,
                        object :
                            PermissionCallback {
                            override fun onSuccess() {
                                val route = CaptureRequest.of(photoUri)
                                route.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                                route.setApplyReq(applyReq)
                                route.setCaptureCode(PhotoType.SHOP.type)
                                route.startActivityForResult(
                                    this@OKashPhotoShopActivity,
                                    OKashPhotographActivity::class.java,
                                    PhotoType.SHOP.requestCode
                                )
                            }
                        })

                }
            }
        }
        val ivDelete = findViewById<ImageView>(R.id.iv_shop_delete)
        ivDelete.setSafeClickListener {
            // Removes the captured file from disk, then restores the placeholder icon and swaps
            // the delete and camera buttons back.
            if (photoFile != null && photoFile!!.exists()) photoFile!!.delete()
            photoFile = null
            findViewById<OKashAspectRatioImageView>(R.id.iv_shop).setImageResource(DrawableIds.okash_icon_shop)
            ivDelete.setVisible(false)
            ivCamera.setVisible(true)
            updateSubmitButton()
        }
        val button = findViewById<Button>(R.id.btn_submit)
        button.setSafeClickListener {
            showClickableLoader(true)
            // applyId is non-null here whenever parseIntentExtras found both extras, and photoFile
            // is set whenever submit was enabled by updateSubmitButton.
            photoShopModel.uploadPhoto(applyId!!, photoFile, this)
        }
    }


    private fun observeViewModels() {
        // The model sets loading to true only after a successful upload. The loader is hidden
        // first and shown again only when the application continues; any other value shows an
        // empty error message.
        photoShopModel.loading.observe(this) {
            showClickableLoader(false)
            if (it && applyReq != null) {
                showClickableLoader(true)
                // A cash application with selected index 1 goes straight to firstLoanApply. Any
                // other case uploads mobile info first, and the mobileUploadResult observer below
                // then calls applyLoan.
                if (applyReq?.category == OKashServiceType.CASH.id && PrefsStore.getSelectedIndex() == 1) {
                    myLoanViewModel.firstLoanApply(applyReq, this)
                } else {
                    myLoanViewModel.uploadMobileInfo(applyReq!!)
                }
            } else {
                showErrorMsg("")
            }
        }
        photoShopModel.failureVisible.observe(this) {
            showClickableLoader(it)
        }
        photoShopModel.failureMessage.observe(this) {
            showErrorMsg(it)
        }

        // Loan viewmodel
        myLoanViewModel.errorMessage.observe(this) {
            showErrorMsg(it ?: "")
        }
        myLoanViewModel.loading.observe(this) {
            showClickableLoader(it)
        }
        myLoanViewModel.applySuccessEvent.observe(this) { showClickableLoader(false); finish() }
        myLoanViewModel.mobileUploadResult.observe(this) {
            // applyLoan runs only when the result reports hasUpload; otherwise the flow stops
            // here.
            if (it.hasUpload) myLoanViewModel.applyLoan(applyReq, this)
        }
    }


    /**
     * Keeps submit enabled exactly while a photo is held and returns the new enabled state.
     */
    private fun updateSubmitButton(): Boolean {
        val button = findViewById<Button>(R.id.btn_submit)
        button.isEnabled = photoFile != null
        return button.isEnabled
    }


    private fun parseIntentExtras() {
        // The file name is the current time in milliseconds followed by the shop image name, for
        // example "1700000000000" plus imageName, so each launch gets a fresh path.
        photoUri = Uri.fromFile(
            File(
                getCameraTempPath(
                    System.currentTimeMillis()
                        .toString() + PhotoType.SHOP.imageName
                )
            )
        )
        // The cast throws if the extra holds another type; that exception is caught and rethrown
        // as IllegalStateException only in debug builds.
        try {
            applyReq = intent.getSerializableExtra(APPLY_REQ_KEY) as ApplyReq?
            applyId = intent.getStringExtra(APPLY_ID_KEY)
        } catch (e: Exception) {
            if (DebugLog.isDebugEnabled()) {
                throw IllegalStateException("OKash: bundle has empty necessary param.")
            }
        }

        // In release builds a missing extra is recorded as an analytics event and the screen
        // closes instead of crashing.
        if (applyReq == null || applyId == null) {
            if (DebugLog.isDebugEnabled()) {
                throw IllegalStateException("OKash: bundle has empty necessary param.")
            }
            OKashAnalytics.trackLocalEvent("live_show_bundle_empty")
            finish()
        }
    }

    private fun showPhoto(photoPath: String) {
        photoFile = File(photoPath)
        // Memory and disk caching are off so the preview always shows the file as it is now on
        // disk.
        Glide.with(this)
            .load(photoFile)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(findViewById<OKashAspectRatioImageView>(R.id.iv_shop))
        findViewById<ImageView>(R.id.iv_shop_delete).setVisible(true)
        findViewById<ImageView>(R.id.iv_shop_camera).setVisible(false)
        updateSubmitButton()
    }

    private fun handleCaptureResult(intent: Intent?) {
        // With no path, a toast is shown and the current photo state is left unchanged.
        val photoPath = intent?.getStringExtra("extra_output_path")
        if (photoPath != null) {
            showPhoto(photoPath)
        } else {
            Toast.makeText(this, "No files found to upload", Toast.LENGTH_SHORT).show()
        }
    }


    companion object {
        private const val APPLY_REQ_KEY = "APPLY_REQ_KEY"
        private const val APPLY_ID_KEY = "apply_id_key"

        /**
         * A null context starts nothing.
         */
        fun start(context: Context?, applyReq: ApplyReq?, applyId: String?) {
            context?.let {
                val intent = Intent(it, OKashPhotoShopActivity::class.java)
                intent.putExtra(APPLY_REQ_KEY, applyReq)
                intent.putExtra(APPLY_ID_KEY, applyId)
                it.startActivity(intent)
            }
        }
    }
}

/*
 * Drives the liveness-selfie step of the profile flow: it shows an example picture, asks for
 * camera permission, opens a front-camera capture screen and displays the captured file. It then
 * uploads that file through OKashProfileViewModel while a countdown dialog runs. The confirm
 * button's tag holds the state: false means "take a selfie" and true means "confirm the captured
 * file". When the upload succeeds, or the third countdown expiry lets the user pass, the flow
 * moves on to AccountMenuPage.INFO3 or sends a local broadcast. Until the "kyc" entry is in
 * PrefsStore's saved set, a back press can be turned into one of three retention dialogs, which
 * OKashOnBackPressedInterceptorViewModel loads.
 */
package team.okash.module.profile

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.RequestBuilder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.account.AccountMenuPage
import team.okash.module.account.OKashAccountContainerActivity
import team.okash.module.account.OKashAccountProfile
import team.okash.module.dialogs.OKashOnBackPressedInterceptorViewModel
import team.okash.module.dialogs.OKashRetainCouponDialog
import team.okash.module.photo.PhotoType
import team.okash.module.profile.identify.OKashLivenessPhotographActivity
import team.okash.utils.createStayDialog
import team.okash.utils.createUrgeToStayDialog
import team.okash.utils.showCountDownDialog
import team.okash.utils.showToast
import team.opay.easemoni.api.bean.RetainCouponRsp
import unnamed.BaseProfileFragment
import unnamed.ApplicationHolder
import unnamed.CaptureRequest
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PictureConfirmEvent2
import unnamed.PrefsStore
import unnamed.RetainPopupRsp
import unnamed.RetainCouponReq
import unnamed.PopupClickReq
import unnamed.UrgeToStayRsp
import unnamed.ConfigCache
import unnamed.getCameraTempPath
import unnamed.UserPrefs
import unnamed.hide
import unnamed.show
import unnamed.setThrottledClickListener
import unnamed.setClickListener
import unnamed.log
import unnamed.DialogHolder

class OKashProfileIDAndLivenessFragment : BaseProfileFragment(), OKashAccountContainerActivity.BackInterceptor {

    /**
     * Destination URI for the capture screen, built once per view in initArguments; the camera
     * branches of the confirm button force-unwrap it.
     */
    private var photoUri: Uri? = null
    /**
     * The captured selfie currently on screen; null means no capture is shown, so a confirm tap
     * does nothing.
     */
    private var liveFile: File? = null
    private val profileViewModel: OKashProfileViewModel by viewModels()
    private var progressDialog: Dialog? = null
    /**
     * Set when the third countdown expiry lets the user pass, so a later upload failure message is
     * not shown. Cleared after each new upload starts.
     */
    private var silentFailure = false
    private var accountInfo: OKashAccountProfile? = null
    private var accountProfile: OKashAccountProfile? = null

    /**
     * Becomes true only once the loan-offer image has been preloaded by Glide; consumeBackPress
     * will not show the pre-stay dialog before then.
     */
    private var imageLoaded = false

    /**
     * 记录挽留弹窗已弹出过，之后返回键不再拦截
     */
    private fun markKycDone() {
        PrefsStore.addToSavedSet("kyc")
    }

    /**
     * Dismisses a countdown dialog that is still showing, so its window does not outlive the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressDialog != null && progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

    /**
     * 渲染出来以后打点埋点
     */
    private fun trackPreStayShown(
        materialId: String,
        campaignId: String,
        dialog: DialogInterface
    ) {
        OKashAnalytics.reportOpayEvent(
            "OK_face_yxretainwin_show",
            Pair("materialId", materialId),
            Pair("campaignId", campaignId)
        )
    }

    /**
     * 创建弹窗
     */
    private fun createPreStayDialog(
        materialId: String,
        campaignId: String,
        imageUrl: String,
        acceptButtonTextColor: String,
        acceptButtonColor: String,
        quitButtonColor: String,
        acceptButtonText: String,
        type: String,
        productId: String
    ) {
        // Returns early when the fragment is not attached, in which case preStayDialog keeps its
        // previous value.
        val hostActivity = activity ?: return
        // Builds the dialog but does not show it. consumeBackPress shows it later. The stay button
        // reports a "kyc" popup click tied to the host lifecycle, the quit button closes the host
        // activity, and the X button only reports an event.
        var createStayDialog = createStayDialog(
            hostActivity,
            img = imageUrl,
            btnTextColor = acceptButtonTextColor,
            bgColor = acceptButtonColor,
            quitTextColor = quitButtonColor,
            btnText = acceptButtonText,
            stayClick = {
                interceptorViewModel.popupClick(
                    PopupClickReq(
                        "kyc", materialId, campaignId
                    ), hostActivity.lifecycle
                )
                OKashAnalytics.reportOpayEvent(
                    "OK_face_yxretainwin_stay_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
            },
            quitClick = {
                OKashAnalytics.reportOpayEvent(
                    "OK_face_yxretainwin_quit_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
                hostActivity.finish()
            },
            xClick = {
                OKashAnalytics.reportOpayEvent(
                    "OK_face_yxretainwin_x_click",
                    "materialId" to materialId,
                    "campaignId" to campaignId
                )
            },
        )
        // The show event is reported only when the dialog is actually displayed, not when it is
        // built.
        createStayDialog.setOnShowListener {
            trackPreStayShown(materialId, campaignId, it)
        }
        preStayDialog = createStayDialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.okash_fragment_profile_liveness, container, false)
    }

    /**
     * Returns the screen to its pre-capture state: example image, "take selfie" label, tag false,
     * delete icon hidden and no captured file. The delete icon and a failed upload both use this.
     */
    private fun resetCaptureView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.okash_example)
        requireView().findViewById<Button>(R.id.btn_identify_confirm).tag = false
        requireView().findViewById<Button>(R.id.btn_identify_confirm).text = getString(R.string.okash_take_selfie)
        requireView().findViewById<AppCompatImageView>(R.id.aciv_id_liveness).setImageResource(R.drawable.okash_take_pic_bg_example)
        val viewById = requireView().findViewById<AppCompatImageView>(R.id.aciv_delete_self)
        viewById.hide()
        liveFile = null
    }

    private fun initArguments() {
        // Each view creation gets a new temp file name with a millisecond-timestamp prefix plus
        // the detection image name, so a new capture does not overwrite an earlier one.
        photoUri = Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + PhotoType.DETECTION.imageName)))
        val bundle = arguments
        // Must run before observeInterceptorViewModel, which checks prePageName to decide whether
        // to request the retain coupon.
        prePageName = bundle?.getString("pre_page") ?: ""
    }

    private fun initView() {
        // Goes through the activity's back handling, so consumeBackPress can still intercept the
        // press.
        requireView().findViewById<OKashActionBar>(R.id.action_bar).setBackNavigationListener {
            activity?.onBackPressed()
            OKashAnalytics.reportOpayEvent("OK_face_back_click")
        }
        // The throttle argument of 1000 stops rapid repeated taps from starting several uploads or
        // camera launches.
        requireView().findViewById<Button>(R.id.btn_identify_confirm).setThrottledClickListener(1000) {
            // Tag true is set only by showCapturedFile, so this branch runs only when a captured
            // selfie is on screen.
            if (requireView().findViewById<Button>(R.id.btn_identify_confirm).tag == true) {
                OKashAnalytics.reportOpayEvent("OK_face_takeselfie_success_use_confirm_click")
                // Any earlier countdown dialog is dismissed before a new one replaces it in
                // progressDialog.
                liveFile?.let { file ->
                    progressDialog?.dismiss()
                    val host = activity ?: return@let

                    // Each time showCountDownDialog invokes this callback, the retry stage moves
                    // forward. The first two invocations move FIRST to SECOND and SECOND to THIRD
                    // and show a network-error toast. For example, an upload sent with FIRST whose
                    // countdown fires leaves SECOND, so the next confirm tap uploads with SECOND.
                    // A third invocation lets the user through.
                    progressDialog = showCountDownDialog(host) {
                        when (profileViewModel.detectTimes) {
                            DetectTimes.FIRST -> {
                                profileViewModel.detectTimes = DetectTimes.SECOND
                                activity?.showToast(getString(R.string.okash_network_error_try_again))
                            }
                            DetectTimes.SECOND -> {
                                profileViewModel.detectTimes = DetectTimes.THIRD
                                activity?.showToast(getString(R.string.okash_network_error_try_again))
                            }
                            DetectTimes.THIRD -> {
                                OKashAnalytics.reportOpayEvent("OK_face_timeout_pass")
                                // Records the pass time under a key that includes the user's
                                // mobile number, so each number has its own entry.
                                PrefsStore.putLong2("live_count_time_stash" + UserPrefs.mobile, System.currentTimeMillis())
                                if (progressDialog != null && progressDialog!!.isShowing) {
                                    progressDialog?.dismiss()
                                }
                                // Captures the current activity once so the type check and the
                                // cast below refer to the same instance.
                                val activity = activity
                                if (activity is OKashProfileActivity) {
                                    activity.finishWithPage(AccountMenuPage.INFO3)
                                } else {
                                    // Outside OKashProfileActivity, the host learns that face info
                                    // changed through this local broadcast instead of being
                                    // finished with a page.
                                    LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(Intent("team.okash.actionface_info_changed_action"))
                                }
                                // After the pass, later failure messages from the upload still
                                // running are not shown to the user.
                                silentFailure = true
                            }
                        }
                    }
                    // The dialog is shown before the upload starts, so its countdown covers the
                    // whole request.
                    progressDialog?.show()
                    activity?.let {
                        profileViewModel.uploadAliFace(file, it, profileViewModel.detectTimes)
                        // Cleared only when an activity exists to upload with, so a failure from
                        // this new upload is reported again.
                        silentFailure = false
                    }
                }
            } else if (activity is OKashProfileActivity) {
                // Only the two known hosts can launch capture; for any other host type, a tap in
                // the "take selfie" state does nothing. Capture starts only after the camera
                // permission request reports success.
                PermissionManager.getInstance().request(
                    context, Permissions.cameraPermission,
                    object : PermissionCallback {
                        override fun onSuccess() {
                            OKashAnalytics.reportOpayEvent("OK_face_tackselfie_click")
                            // Asks for the front camera and the detection capture code. The
                            // capture screen's result comes back through onEvent.
                            val request = CaptureRequest.of(photoUri!!)
                            request.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                            request.setCaptureCode(PhotoType.DETECTION.type)
                            request.startActivityForResult(activity as OKashProfileActivity, OKashLivenessPhotographActivity::class.java, PhotoType.DETECTION.requestCode)
                        }
                    }
                )
            } else if (activity is OKashAccountContainerActivity) {
                PermissionManager.getInstance().request(
                    context, Permissions.cameraPermission,
                    object : PermissionCallback {
                        override fun onSuccess() {
                            OKashAnalytics.reportOpayEvent("OK_face_tackselfie_click")
                            val request = CaptureRequest.of(photoUri!!)
                            request.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                            request.setCaptureCode(PhotoType.DETECTION.type)
                            request.startActivityForResult(activity as OKashAccountContainerActivity, OKashLivenessPhotographActivity::class.java, PhotoType.DETECTION.requestCode)
                        }
                    }
                )
            }
        }
        // Deleting the shown selfie puts the button back into the "take selfie" state.
        requireView().findViewById<AppCompatImageView>(R.id.aciv_delete_self).setClickListener {
            resetCaptureView()
            OKashAnalytics.reportOpayEvent("OK_face_takeselfie_success_use_confirm_delete_click")
        }
    }

    /**
     * Warms Glide's cache with the loan-offer image without showing it. A null or empty URL skips
     * loading, which leaves imageLoaded false, so the pre-stay dialog is never shown on back
     * press.
     */
    private fun loadPreviewImage(url: String?) {
        if (!url.isNullOrEmpty()) {
            val requestBuilder: RequestBuilder<Drawable> = Glide
                .with(this@OKashProfileIDAndLivenessFragment)
                .load(url)
            // Both callbacks return false, so Glide goes on with its normal handling; the listener
            // only records success.
            requestBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    imageLoaded = true
                    return false
                }
            })
            requestBuilder.preload()
        }
    }

    private fun showCapturedFile(path: String) {
        // This path comes from a fresh capture or from saved state; it is what a later confirm tap
        // uploads.
        liveFile = File(path)
        // Memory and disk caching are off, so the image is always decoded from the file on disk.
        Glide.with(this)
            .load(liveFile)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(requireView().findViewById<AppCompatImageView>(R.id.aciv_id_liveness))
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.okash_take_selfie)
        requireView().findViewById<Button>(R.id.btn_identify_confirm).text = getString(R.string.okash_button_confirm)
        // Switches the button to confirm mode, which the confirm-button listener checks.
        requireView().findViewById<Button>(R.id.btn_identify_confirm).tag = true
        requireView().findViewById<AppCompatImageView>(R.id.aciv_delete_self).show()
    }

    /**
     * The same failureVisible observer feeds setLoadingState, just as the interceptor's loading
     * flag does.
     */
    private fun observeProfileViewModel() {
        profileViewModel.failureMessage.observe(this) { onUploadResult(it) }
        profileViewModel.failureVisible.observe(this) { onProfileLoadingChanged(it) }
        profileViewModel.faceVerified.observe(this) { onIdentifyFinished(it) }
    }

    /**
     * Each observer only stores data or updates the UI; what a back press does depends on what has
     * arrived by then.
     */
    private fun observeInterceptorViewModel() {
        interceptorViewModel.failureVisible.observe(this) { onInterceptorLoadingChanged(it) }
        interceptorViewModel.failureMessage.observe(this) { onErrorMessage(it) }
        interceptorViewModel.retainCouponLiveData.observe(this) { onRetainCouponLoaded(it) }
        interceptorViewModel.retainPopupLiveData.observe(this) { onLoanOfferLoaded(it) }
        interceptorViewModel.urgeToStayLiveData.observe(this) { onQuitDataLoaded(it) }
        // The coupon is requested only when the user came from "FROM_TYPE_MARKET" and has not yet
        // seen a retention dialog.
        if (prePageName == "FROM_TYPE_MARKET" && !PrefsStore.containsInSavedSet("kyc")) {
            interceptorViewModel.getRetainCoupon(RetainCouponReq("kyc"))
        }
    }

    /**
     * Returns true when a dialog has taken the back press and false to let normal back handling go
     * ahead. Candidates are tried in order: retain coupon, then loan-offer dialog, then
     * urge-to-stay dialog. At most one is shown per press. Showing one records "kyc", and from
     * then on every press passes through.
     */
    override fun consumeBackPress(): Boolean {
        if (!PrefsStore.containsInSavedSet("kyc")) {
            // The coupon dialog's callback closes the host activity. The response is flagged as
            // shown, so it is not offered again.
            retainCoupon?.let {
                if (!it.showed) {
                    val dialog = OKashRetainCouponDialog.create("kyc", it)
                    dialog.showRetainCoupon(
                        childFragmentManager,
                        callback = {
                            activity?.finish()
                        }
                    )
                    it.showed = true
                    markKycDone()
                    return true
                }
            }
            loanOffer?.let {
                // The pre-stay dialog was built in onLoanOfferLoaded; it is shown only after its
                // image is cached.
                if (!it.showed && imageLoaded) {
                    preStayDialog?.show()
                    it.showed = true
                    markKycDone()
                    return true
                }
            }
            if (quitConfirmData != null) {
                activity?.let { host ->
                    val defaultText = host.getString(R.string.okash_stay_here_quit)
                    val createUrgeToStayDialog = createUrgeToStayDialog(
                        host, positionCode = "kyc", quitString = defaultText,
                        onQuit = { host.finish() },
                    )
                    // A null dialog from createUrgeToStayDialog falls through to false, so the
                    // press is not consumed.
                    if (createUrgeToStayDialog != null) {
                        // The dialog goes through the dialog queue. "kyc" is recorded only when it
                        // actually appears, not when it is queued.
                        dialogManager.enqueueDialog(createUrgeToStayDialog, object : DialogHolder.DialogListener {
                            override fun onShow(dialog: Dialog) {
                                markKycDone()
                            }

                            override fun onDismiss(dialog: Dialog) {

                            }
                        })
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Filled in by the interceptor observers; each stays null until its data arrives.
     */
    private var retainCoupon: RetainCouponRsp? = null
    private var loanOffer: RetainPopupRsp? = null
    private var quitConfirmData: UrgeToStayRsp? = null
    private var preStayDialog: Dialog? = null

    /**
     * Saves only the captured file's path, so a recreated view can show the capture again and stay
     * in confirm mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("live_file_url", liveFile?.absolutePath)
        super.onSaveInstanceState(outState)
    }

    private val interceptorViewModel: OKashOnBackPressedInterceptorViewModel by viewModels()
    private var prePageName: String = ""

    /**
     * Sets the pre-capture state first, then restores any saved capture over it, so the restored
     * state wins.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.okash_example)
        requireView().findViewById<Button>(R.id.btn_identify_confirm).tag = false
        requireView().findViewById<Button>(R.id.btn_identify_confirm).text = getString(R.string.okash_take_selfie)
        requireView().findViewById<AppCompatImageView>(R.id.aciv_id_liveness).setImageResource(R.drawable.okash_take_pic_bg_example)
        requireView().findViewById<AppCompatImageView>(R.id.aciv_delete_self).hide()
        // Must come before initView and observeInterceptorViewModel, because both depend on
        // photoUri or prePageName.
        initArguments()
        requireView().findViewById<TextView>(R.id.tv_live_remind).text = ConfigCache.getString("userAuthText", "")

        savedInstanceState?.getString("live_file_url")?.let {
            showCapturedFile(it)
        }
        initView()
        // Either serialized profile flagging skipInfo2 hides the divider and center icon row.
        accountInfo = arguments?.getSerializable("account_info_key") as OKashAccountProfile?
        accountProfile = arguments?.getSerializable("account_profile_key") as OKashAccountProfile?
        if (accountInfo?.skipInfo2 == true || accountProfile?.skipInfo2 == true) {
            requireView().findViewById<View>(R.id.v_line_1).hide()
            requireView().findViewById<LinearLayout>(R.id.ll_center_icon).hide()
        } else {
            requireView().findViewById<View>(R.id.v_line_1).show()
            requireView().findViewById<LinearLayout>(R.id.ll_center_icon).show()
        }
        // The profile observers are attached after the view is set up, because their handlers call
        // requireView().
        observeProfileViewModel()
        OKashAnalytics.reportOpayEvent("OK_face_show")
        observeInterceptorViewModel()
    }

    /**
     * Receives the capture screen's output on the main thread; a null outputPath leaves the screen
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PictureConfirmEvent2) {
        ("event.outputPath===" + event.outputPath).log()
        event.outputPath?.let { showCapturedFile(it) }
    }

    /**
     * A non-empty message resets to the capture state. The dialog is touched only while the
     * activity is alive, the message is hidden after a timeout pass, and loading is always
     * cleared.
     */
    private fun onUploadResult(message: String) {
        if (message.isNotEmpty()) resetCaptureView()
        activity?.takeUnless { it.isFinishing || it.isDestroyed }?.let {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
        if (!silentFailure) showErrorMsgDefault(message)
        setLoadingState(false)
    }

    private fun onProfileLoadingChanged(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    /**
     * Reached on a successful face check. It ends the step the same way as the third countdown
     * expiry, but only while the activity is neither finishing nor destroyed.
     */
    private fun onIdentifyFinished(assuredAuth: Boolean) {
        activity?.takeUnless { it.isFinishing || it.isDestroyed }?.let {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
            if (activity is OKashProfileActivity) {
                (activity as OKashProfileActivity).finishWithPage(AccountMenuPage.INFO3)
            } else {
                LocalBroadcastManager.getInstance(ApplicationHolder.application).sendBroadcast(Intent("team.okash.actionface_info_changed_action"))
            }
        }
    }

    private fun onInterceptorLoadingChanged(isLoading: Boolean) {
        setLoadingState(isLoading)
    }

    private fun onErrorMessage(message: String) {
        showErrorMsgDefault(message)
    }

    private fun onRetainCouponLoaded(data: RetainCouponRsp) {
        retainCoupon = data
    }

    /**
     * Keeps the response for consumeBackPress, starts preloading its image and builds the dialog
     * in advance, so a later back press can show it at once.
     */
    private fun onLoanOfferLoaded(data: RetainPopupRsp) {
        loanOffer = data
        loadPreviewImage(data.imageUrl)
        createPreStayDialog(
            materialId = data.materialId,
            campaignId = data.campaignId,
            imageUrl = data.imageUrl,
            acceptButtonTextColor = data.acceptButtonTextColor,
            acceptButtonColor = data.acceptButtonColor,
            quitButtonColor = data.quitButtonColor,
            acceptButtonText = data.acceptButtonText,
            type = "loan_offer",
            productId = data.campaignId,
        )
    }

    private fun onQuitDataLoaded(data: UrgeToStayRsp) {
        quitConfirmData = data
    }

    companion object {
        /**
         * Puts "pre_page" into the caller's bundle itself and uses that bundle as the fragment's
         * arguments.
         */
        fun newInstance(bundle: Bundle, prePageName: String): OKashProfileIDAndLivenessFragment {
            val fragment = OKashProfileIDAndLivenessFragment()
            bundle.putString("pre_page", prePageName)
            fragment.arguments = bundle
            return fragment
        }
    }
}

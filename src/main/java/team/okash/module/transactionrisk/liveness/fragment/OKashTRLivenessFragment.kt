/*
 * Runs the selfie step of a transaction risk check: it opens a photograph activity for a detection
 * photo, shows the picture that comes back, uploads it through the view model and then sends the
 * user on to the next verification step. onViewCreated builds a temp photo Uri, opens the camera
 * once on first launch, sets the default view and reads the request parameters from the arguments.
 * A PictureConfirmEvent carries the output path to showPhoto, which sets imageFile and flips the
 * confirm button's tag to true, so the next click uploads rather than opening the camera. The view
 * model's LiveData results drive the routing methods, which read the first item of verifySteps and
 * then finish the host activity.
 */
package team.okash.module.transactionrisk.liveness.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import java.io.File

import kotlinx.android.synthetic.main.okash_fragment_loan_liveness.*

import org.greenrobot.eventbus.ThreadMode

import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.photo.PhotoType
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.OKashTRLIvenessPhotographActivity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.module.transactionrisk.liveness.viewmodel.OKashTRViewModel
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity
import team.okash.utils.showToast

import com.bridenia.cash.credit.okash.common.permission.PermissionActivity

import unnamed.BaseLivenessFragment
import unnamed.CloseLivenessEvent
import unnamed.ConfigCache
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.DrawableIds
import org.greenrobot.eventbus.EventBus
import unnamed.getCameraTempPath
import com.bumptech.glide.Glide
import unnamed.OtpAuthEvent
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.PhotoRequest
import unnamed.PictureConfirmEvent
import unnamed.R
import org.greenrobot.eventbus.Subscribe
import unnamed.TradeSuccessEvent
import unnamed.VerifyStepsHelper
import unnamed.hide
import unnamed.isLogEnabled
import unnamed.log
import unnamed.setClickListener
import unnamed.setThrottledClickListener
import unnamed.show

class OKashTRLivenessFragment : BaseLivenessFragment() {

    companion object {
        /**
         * Callers pass a bundle holding a TransOtpParamEntity under "key_param", which
         * restoreParam reads later.
         */
        fun newInstance(bundle: Bundle) = OKashTRLivenessFragment().apply {
            arguments = bundle
        }
    }

    private val viewModel by viewModels<OKashTRViewModel>()

    /**
     * The camera opens without a click only while this is true. It is not saved in
     * onSaveInstanceState, so a new fragment instance starts with true again.
     */
    var firstLaunch = true

    private var param: TransOtpParamEntity? = null

    /**
     * Returns the screen to the take-selfie state. The false tag makes the next confirm click ask
     * for the camera, and clearing imageFile leaves nothing to upload.
     */
    private fun resetPreview() {
        tv_title.text = getString(R.string.okash_selfie)
        btn_identify_confirm.tag = false
        btn_identify_confirm.text = getString(R.string.okash_take_selfie)
        aciv_id_liveness.setImageResource(DrawableIds.okash_take_pic_bg_example)
        aciv_delete_self.hide()
        imageFile = null
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the shown photo's path so onViewCreated can pass it back to showPhoto after
        // recreation. With no photo the stored value is null and nothing is restored.
        outState.putString("live_file_url", imageFile?.absolutePath)
        super.onSaveInstanceState(outState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 创建相机临时文件
        createPhotoUri()
        if (firstLaunch) {
            PhotoRequest.of(photoUri!!)
                .setMode(2)
                .apply {
                    photoType = PhotoType.DETECTION.type
                }
                .start(
                    activity ?: return,
                    OKashTRLIvenessPhotographActivity::class.java,
                    PhotoType.DETECTION.requestCode,
                    true
                )
            firstLaunch = false
        }

        // Sets the default take-selfie view before the saved photo is restored below, so that a
        // restored photo overrides these values.
        tv_title.text = getString(R.string.okash_selfie)
        btn_identify_confirm.tag = false
        btn_identify_confirm.text = getString(R.string.okash_take_selfie)
        aciv_id_liveness.setImageResource(DrawableIds.okash_take_pic_bg_example)
        aciv_delete_self.hide()

        // Falls back to an empty reminder when the config has no "userAuthText".
        tv_live_remind.text = ConfigCache.getString("userAuthText", "")
        savedInstanceState?.getString("live_file_url")?.run {
            showPhoto(this)
        }

        initView()


        observeViewModel()

        // param stays null until this runs. It is read only later, on a click or when a result
        // arrives.
        restoreParam()
    }

    private var photoUri: Uri? = null
    var imageFile: File? = null

    private var hasPhoto = false

    private fun createPhotoUri() {
        // Puts the current milliseconds in front of the detection image name, so each call gets a
        // distinct temp file.
        photoUri = Uri.fromFile(
            File(
                getCameraTempPath(
                    "${System.currentTimeMillis()}${PhotoType.DETECTION.imageName}"
                )
            )
        )
    }

    private fun initView() {
        action_bar.setBackNavigationListener {
            activity?.onBackPressed()
        }

        // Clicks within 1000 ms of each other are throttled. A true tag means showPhoto has put a
        // picture on screen.
        btn_identify_confirm.setThrottledClickListener(1000L) {
            if (btn_identify_confirm.tag == true) {
                OKashAnalytics.reportEvent("OK_face_takeselfie_success_use_confirm_click3")
                imageFile?.run {
                    // busType 11 uses the unlogged upload and every other type uses uploadAliFace.
                    // If the fragment has no activity, the run block returns and nothing is
                    // uploaded.
                    if (param?.busType == 11) {
                        viewModel.uploadUnLoginAliFace(this, activity ?: return@run, param)
                    } else {
                        viewModel.uploadAliFace(this, activity ?: return@run, param)
                    }
                }
            } else {
                // The permission texts are set before the check. Only onSuccess is overridden, and
                // it opens the camera again with the same photoUri.
                PermissionActivity.setRequestMessages(
                    R.string.common_permission_description,
                    R.string.common_permission_reapply_description
                )
                PermissionManager.getInstance().checkPermissions(
                    context,
                    Permissions.cameraPermission,
                    object : PermissionCallback {
                        override fun onSuccess() {
                            // 这里已获取权限
                            activity?.run {
                                PhotoRequest.of(photoUri!!)
                                    .setMode(2)
                                    .apply {
                                        photoType = PhotoType.DETECTION.type
                                    }
                                    .start(
                                        this,
                                        OKashTRLIvenessPhotographActivity::class.java,
                                        PhotoType.DETECTION.requestCode,
                                        true
                                    )
                            }

                        }
                    }
                )
            }
        }

        // The delete icon clears the shown photo but leaves hasPhoto unchanged.
        aciv_delete_self.setClickListener {
            resetPreview()
            OKashAnalytics.reportEvent("OK_face_takeselfie_success_use_confirm_delete_click3")
        }
    }

    fun restoreParam() {
        (arguments?.getParcelable<TransOtpParamEntity>("key_param") ?: return).run {
            param = this
        }
    }

    private fun observeViewModel() {
        // These observers are bound to the view lifecycle, so updates stop once the view is
        // destroyed.
        viewModel.failureMessage.observe(viewLifecycleOwner) {
            handleError(it)
        }

        viewModel.failureVisible.observe(viewLifecycleOwner) { loading ->
            handleLoadingState(loading)
        }

        viewModel.faceResult.observe(viewLifecycleOwner) {
            onFaceVerifyPassedWithFraud(it)
        }

        viewModel.unLoginResult.observe(viewLifecycleOwner) {
            onFaceVerifyPassed(it)
        }
    }

    private fun handleLoadingState(loading: Boolean) {
        setLoadingState(loading)
    }

    private fun handleError(errorMessage: String) {
        // An empty message keeps the current photo, but it still goes to showErrorMsgDefault and
        // loading is turned off.
        if (errorMessage.isNotEmpty()) {
            resetPreview()
        }
        showErrorMsgDefault(errorMessage)
        setLoadingState(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.okash_fragment_loan_liveness, container, false)

    }


    private fun onFaceVerifyPassed(isSuccess: Boolean) {
        context?.apply {
            showToast("Authentication success")
        }
        OKashAnalytics.reportEvent("OK_face_pass3")
        param?.apply {
            // The first comma item picks the route. For example, "otp,face" yields "otp" and opens
            // the OTP screen with sortAndJoin of the steps. Any other value posts
            // TradeSuccessEvent for busType 14 and OtpAuthEvent otherwise. `context ?: return`
            // leaves the whole method, which skips the finish below.
            when (VerifyStepsHelper.firstCommaItem(verifySteps)) {
                "otp" -> {
                    OKashTransOTPAuthActivity.Launcher.start(
                        context ?: return,
                        TransOtpParamEntity(
                            param!!.busType,
                            param!!.proId,
                            param!!.unId,
                            param!!.verifyType,
                            param!!.mobile,
                            VerifyStepsHelper.sortAndJoin(param?.verifySteps)
                        )
                    )
                }

                "face" -> {
                    OKashTRLivenessActivity.start(
                        context ?: return,
                        TransOtpParamEntity(
                            param!!.busType,
                            param!!.proId,
                            param!!.unId,
                            param!!.verifyType,
                            param!!.mobile,
                            VerifyStepsHelper.sortAndJoin(param?.verifySteps)
                        )
                    )
                }

                else -> if (param!!.busType == 14) {
                    postFaceEvent()
                } else {
                    postOtpEvent()
                }
            }
        } ?: run {
            // error() throws an IllegalStateException only when logging is on. Otherwise a missing
            // param is ignored and the activity still finishes.
            if (isLogEnabled()) {
                error("TransOtpParamEntity should not be null")
            }
        }
        // The host activity is finished once routing is done, unless it is already finishing or
        // destroyed.
        activity?.run {
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }

    /**
     * Follows the same routing as onFaceVerifyPassed but also passes antiFraudId to the next
     * screen. It is driven by faceResult, while onFaceVerifyPassed is driven by unLoginResult.
     */
    private fun onFaceVerifyPassedWithFraud(isSuccess: Boolean) {
        context?.apply {
            showToast("Authentication success")
        }
        OKashAnalytics.reportEvent("OK_face_pass3")
        param?.apply {
            when (VerifyStepsHelper.firstCommaItem(verifySteps)) {
                "otp" -> {
                    OKashTransOTPAuthActivity.Launcher.start(
                        context ?: return,
                        TransOtpParamEntity(
                            param!!.busType,
                            param!!.proId,
                            param!!.unId,
                            param!!.verifyType,
                            param!!.mobile,
                            VerifyStepsHelper.sortAndJoin(param?.verifySteps),
                            param!!.antiFraudId
                        )
                    )
                }

                "face" -> {
                    OKashTRLivenessActivity.start(
                        context ?: return,
                        TransOtpParamEntity(
                            param!!.busType,
                            param!!.proId,
                            param!!.unId,
                            param!!.verifyType,
                            param!!.mobile,
                            VerifyStepsHelper.sortAndJoin(param?.verifySteps),
                            param!!.antiFraudId
                        )
                    )
                }

                else ->
                    if (param!!.busType == 14) {
                        postFaceEvent()
                    } else {
                        postOtpEvent()
                    }
            }
        } ?: run {
            if (isLogEnabled()) {
                error("TransOtpParamEntity should not be null")
            }
        }
        activity?.run {
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }

    /**
     * Posts only when param is set. A null param sends nothing.
     */
    private fun postOtpEvent() {
        param?.run {
            EventBus.getDefault().post(OtpAuthEvent(this))
        }

    }

    private fun postFaceEvent() {
        param?.run {
            EventBus.getDefault().post(TradeSuccessEvent(this))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PictureConfirmEvent) {

        // Logs the path the photograph activity returned before it is shown.
        log("event.outputPath===${event.outputPath}")
        // A null outputPath is ignored and the current view stays as it is.
        event.outputPath?.run {
            showPhoto(this)
        }
    }

    private fun showPhoto(imagePath: String) {
        // This flag stops CloseLivenessEvent from closing the screen from now on.
        hasPhoto = true
        //展示照片
        imageFile = File(imagePath)
        // Memory and disk caches are skipped so the image is always decoded from the file at
        // imagePath.
        Glide.with(this@OKashTRLivenessFragment)
            .load(imageFile)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(aciv_id_liveness)

        tv_title.text = getString(R.string.okash_take_selfie)
        btn_identify_confirm.text = getString(R.string.okash_button_confirm)
        // A true tag makes the next confirm click upload imageFile.
        btn_identify_confirm.tag = true
        aciv_delete_self.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseLivenessEvent) {
        // The screen closes only if no photo has been shown in this instance. Because resetPreview
        // leaves hasPhoto set, a deleted photo still blocks the close.
        if (!hasPhoto) {
            activity?.run {
                if (!isFinishing && !isDestroyed) {
                    finish()
                }
            }
        }
    }
}

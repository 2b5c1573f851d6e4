/*
 * Runs the selfie liveness step of a loan application. On the first view creation it opens the
 * portrait camera activity, and the picture comes back as a PictureConfirmEvent2 on EventBus;
 * showLiveFile then displays it and sets the confirm button's tag so the next click uploads
 * instead of shooting. The upload goes through the view model with the "bundle_apply_id" argument,
 * under a countdown dialog whose expiry steps the DetectTimes counter and, at the third step, ends
 * the flow. LiveData from the view model resets the capture on errors, toggles loading and
 * finishes the activity, and the captured file path is kept in saved state across recreation.
 */
package team.okash.module.loan

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import java.io.File
import kotlinx.android.synthetic.main.okash_fragment_loan_liveness.*
import org.greenrobot.eventbus.ThreadMode
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.module.loan.viewmodel.OKashLoanIDAndLivenessViewModel
import team.okash.module.photo.PhotoType
import team.okash.module.profile.DetectTimes
import team.okash.module.profile.identify.OKashLivenessPhotographActivity
import team.okash.utils.showCountDownDialog
import team.okash.utils.showToast
import unnamed.BaseAnalyticsFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.ConfigCache
import org.greenrobot.eventbus.EventBus
import unnamed.getCameraTempPath
import unnamed.LoanFinishEvent
import unnamed.Permissions
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.PhotoPicker
import unnamed.PictureConfirmEvent2
import unnamed.PrefsStore
import org.greenrobot.eventbus.Subscribe
import unnamed.UserPrefs
import unnamed.hide
import unnamed.log
import unnamed.setClickListener
import unnamed.setThrottledClickListener
import unnamed.show

class OKashLoanIDAndLivenessFragment : BaseAnalyticsFragment() {

    /**
     * Camera output target, rebuilt in every onViewCreated with a timestamped name; both camera
     * launches force-unwrap it, so it must be set before initView runs.
     */
    private var photoUri: Uri? = null
    private var loadingDialog: Dialog? = null
    private val viewModelLazy by viewModels<OKashLoanIDAndLivenessViewModel>()
    /**
     * The selfie to upload, set by showLiveFile and cleared by resetCapture.
     */
    private var liveFile: File? = null
    /**
     * True once the third countdown has expired, so a late failure message is not shown; cleared
     * after each upload call is issued.
     */
    private var timedOut = false
    /**
     * Limits the automatic camera launch to the first onViewCreated of this instance.
     */
    private var firstLaunch = true

    companion object {
        fun newInstance(extras: Bundle): OKashLoanIDAndLivenessFragment = OKashLoanIDAndLivenessFragment().apply {
            arguments = extras
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.okash_fragment_loan_liveness, container, false)

    /**
     * Returns the screen to capture mode; tag false sends the next confirm click to the camera
     * branch.
     */
    private fun resetCapture() {
        tv_title.text = getString(R.string.okash_selfie)
        btn_identify_confirm.tag = false
        btn_identify_confirm.text = getString(R.string.okash_take_selfie)
        aciv_id_liveness.setImageResource(R.drawable.okash_take_pic_bg_example)
        aciv_delete_self.hide()
        liveFile = null
    }

    private fun initPhotoUri() {
        photoUri = Uri.fromFile(File(getCameraTempPath(System.currentTimeMillis().toString() + PhotoType.DETECTION.imageName)))
    }

    private fun initView() {
        action_bar.setBackNavigationListener {
            activity?.onBackPressed()
            OKashAnalytics.reportEvent("OK_face_back_click2")
        }
        // The button's tag is the mode switch: true only while a captured photo is displayed.
        btn_identify_confirm.setThrottledClickListener(1000) {
            if (btn_identify_confirm.tag == true) {
                OKashAnalytics.reportEvent("OK_face_takeselfie_success_use_confirm_click2")
                liveFile?.let { path ->
                    loadingDialog?.dismiss()
                    activity?.run {
                        // Runs when the countdown expires: FIRST becomes SECOND and SECOND becomes
                        // THIRD, each with a retry toast, and the new value is sent with the next
                        // upload; at THIRD the flow is ended as passed.
                        loadingDialog = showCountDownDialog(this) {
                            if (viewModelLazy.detectTimes === DetectTimes.FIRST) {
                                viewModelLazy.detectTimes = DetectTimes.SECOND
                                activity?.let { showToast(it, getString(R.string.okash_network_error_try_again)) }
                            } else if (viewModelLazy.detectTimes === DetectTimes.SECOND) {
                                viewModelLazy.detectTimes = DetectTimes.THIRD
                                activity?.let { showToast(it, getString(R.string.okash_network_error_try_again)) }
                            } else if (viewModelLazy.detectTimes === DetectTimes.THIRD) {
                                OKashAnalytics.reportEvent("OK_face_timeout_pass2")
                                (PrefsStore.putLong2("loan_live_time_stash" + UserPrefs.mobile, System.currentTimeMillis()))

                                if (loadingDialog?.isShowing == true) {
                                    loadingDialog?.dismiss()
                                }
                                activity?.finish()
                                EventBus.getDefault().post(LoanFinishEvent())
                                timedOut = true
                            }
                        }
                        loadingDialog?.show()
                        // If the activity or the apply id is missing, return@let skips both the
                        // upload and the timedOut reset, although the dialog is already showing.
                        viewModelLazy.uploadAliFace(
                            path,
                            activity ?: return@let,
                            viewModelLazy.detectTimes,
                            arguments?.getString("bundle_apply_id") ?: return@let
                        )
                        timedOut = false
                    }
                }
            } else {
                // No photo yet: the camera opens only after the camera permission is granted,
                // writing to the same photoUri.
                PermissionManager.getInstance().request(
                    context, Permissions.cameraPermission, object : PermissionCallback {
                        override fun onSuccess() {
                            OKashAnalytics.reportEvent("OK_face_tackselfie_click2")
                            activity?.run {
                                PhotoPicker.of(photoUri!!)
                                    .maxResultSize(2)
                                    .forceCameraPortrait(PhotoType.DETECTION.type)
                                    .start(this, OKashLivenessPhotographActivity::class.java, PhotoType.DETECTION.requestCode, true)
                            }
                        }
                    }
                )
            }
        }
        aciv_delete_self.setClickListener {
            resetCapture()
            OKashAnalytics.reportEvent("OK_face_takeselfie_success_use_confirm_delete_click2")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Delivered on the main thread; an event with a null outputPath changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pictureConfirmEvent2: PictureConfirmEvent2) {
        log("event.outputPath===" + pictureConfirmEvent2.outputPath)
        pictureConfirmEvent2.outputPath?.let {
            showLiveFile(it)
        }
    }

    /**
     * Both Glide caches are bypassed so the file at this path is read fresh instead of a cached
     * image.
     */
    private fun showLiveFile(it: String) {
        liveFile = (File(it))
        Glide.with(this)
            .load(liveFile)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(aciv_id_liveness)
        tv_title.text = getString(R.string.okash_take_selfie)
        btn_identify_confirm.text = getString(R.string.okash_button_confirm)
        btn_identify_confirm.tag = true
        aciv_delete_self.show()
    }

    /**
     * The failure message, loading flag and pass result each map to one handler below.
     */
    private fun observeViewModel() {
        viewModelLazy.failureMessage.observe(this, Observer {
            handleLoadError(it)
        })

        viewModelLazy.failureVisible.observe(this, Observer {
            handleLoading(it)
        })

        viewModelLazy.facePassed.observe(this, Observer {
            handleFinish(it)
        })

    }

    /**
     * An empty message keeps the current photo; any non-empty one clears it for a retake.
     */
    private fun handleLoadError(it: String) {
        //set display default
        if (it.isNotEmpty()) resetCapture()

        // Dismisses only while the hosting activity is still alive and the dialog is visible.
        if (activity?.isFinishing == false && activity?.isDestroyed == false && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        // After the third timeout the flow is already ending, so the error is not shown.
        if (!timedOut) {
            showErrorMsgDefault(it)
        }

        setLoadingState(false)
    }

    private fun handleLoading(it: Boolean) {
        setLoadingState(it)
    }

    /**
     * The emitted value is not checked; any facePassed emission finishes the activity and posts
     * LoanFinishEvent.
     */
    private fun handleFinish(it: Boolean) {
        if (activity?.isFinishing == false && activity?.isDestroyed == false) {

            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
            activity?.finish()
            EventBus.getDefault().post(LoanFinishEvent())
        }
    }

    /**
     * photoUri is created first because both the automatic launch here and the click handler in
     * initView depend on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPhotoUri()
        if (firstLaunch) {
            PhotoPicker.of(photoUri!!)
                .maxResultSize(2)
                .forceCameraPortrait(PhotoType.DETECTION.type)
                .start(
                    activity ?: return,
                    OKashLivenessPhotographActivity::class.java,
                    PhotoType.DETECTION.requestCode,
                    true
                )
            firstLaunch = false

        }
        tv_title.text = getString(R.string.okash_selfie)
        btn_identify_confirm.tag = false
        btn_identify_confirm.text = getString(R.string.okash_take_selfie)
        aciv_id_liveness.setImageResource(R.drawable.okash_take_pic_bg_example)
        aciv_delete_self.hide()

        // Falls back to an empty reminder when the config has no "userAuthText".
        tv_live_remind.text = ConfigCache.getString("userAuthText", "")
        // A restored path re-displays the saved photo and puts the button back into upload mode,
        // overriding the defaults set just above.
        if (savedInstanceState != null) {
            savedInstanceState.getString("live_file_url")?.let {
                showLiveFile(it)
            }
        }
        initView()
        observeViewModel()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Stores null when nothing has been captured, so no photo is restored.
        outState.putString("live_file_url", liveFile?.absolutePath)
        super.onSaveInstanceState(outState)
    }
}

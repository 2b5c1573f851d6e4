/*
 * Uploads captured photos for an application and turns the repository's answers into LiveData that
 * screens observe. The ID-card front and the detection photo go in a fixed chain: submitIdPhotos
 * starts the front step, its outcome is stored in the volatile flags and then starts the detection
 * step, whose outcome calls checkThrottle to publish the combined result to uploadPassed. Each
 * image is compressed to the screen size of the given activity and encrypted before it is sent,
 * and an empty encrypted string counts as a failure. uploadPhoto is a separate single-photo path
 * that answers through photoVerified or message, and loadOtherPhotos fills otherPhotos from the
 * repository's records.
 */
package team.okash.module.photo

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.analytics.OKashAnalytics
import team.okash.net.Status
import unnamed.AesUtils
import unnamed.BaseViewModel
import unnamed.ImageUtils
import unnamed.OtherPhoto
import unnamed.RecordRepository
import unnamed.UploadImgReq
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.observeResource
import java.io.File
import java.util.WeakHashMap

class OKashPhotoModel(val repository: RecordRepository) : BaseViewModel() {
    /**
     * Set to true once the front step has produced an outcome, whether uploaded, skipped or
     * failed; checkThrottle publishes nothing until this and detectionUploaded are both true, and
     * nothing in this class sets them back to false.
     */
    @Volatile var idUploaded = false

    @Volatile var detectionUploaded = false

    /**
     * Outcome of the front step; also true when that step is skipped because idCompress is false.
     */
    @Volatile var idPassed = false

    /**
     * Outcome of the detection step; also true when that step is skipped because showDetection is
     * false.
     */
    @Volatile var detectionPassed = false

    val message = MutableLiveData<String>()
    val uploadPassed = MutableLiveData<Boolean>()
    val done = MutableLiveData<Void>()
    val photoVerified = MutableLiveData<Boolean>() // 只用于拍照后上传并显示错误提示
    /**
     * Per applyId, the uptimeMillis at which checkThrottle last ran; weak keys let an entry go
     * once its key string is no longer referenced elsewhere.
     */
    var lastUploadTimes = WeakHashMap<String, Long>()
    val otherPhotos = MutableLiveData<List<OtherPhoto>>()

    /**
     * The stored time is replaced on every call, even a throttled one, so quick repeats keep
     * moving the window forward.
     */
    private fun checkThrottle(applyId: String) {
        if (idUploaded && detectionUploaded) {
            val lastTime = lastUploadTimes[applyId]
            val now = SystemClock.uptimeMillis()
            lastUploadTimes[applyId] = now
            // The window is 5000 ms and inclusive. Example: results at 1000 ms and 4000 ms for the
            // same applyId give 3000 ≤ 5000, so false is posted even if both photos passed; a
            // later one at 10000 ms gives 6000 > 5000 and posts idPassed && detectionPassed.
            uploadPassed.value =
                    if (lastTime != null && isWithinWindow(now, lastTime)) false else idPassed && detectionPassed
        }
    }

    /**
     * 验证是否在指定的时间窗口内
     */
    fun isWithinWindow(now: Long, previous: Long): Boolean = now - previous <= 5000


    /**
     * Null data, a failed body or an ERROR emission all set an empty list, so observers receive a
     * list on failure too; LOADING leaves the current value in place.
     */
    fun loadOtherPhotos() {
        repository.records.observeResource {
            when (it?.status) {
                Status.SUCCESS -> {
                    val body = it.data
                    otherPhotos.value =
                            when {
                                body == null -> emptyList()
                                body.isFailed -> emptyList()
                                else -> body.body
                            }
                }
                Status.ERROR -> otherPhotos.value = emptyList()
                Status.LOADING -> doNothing
                else -> {}
            }
        }
    }

    /**
     * The empty default is used wherever no server text exists; the preview screen shows whatever
     * arrives as a toast and hides its loader.
     */
    fun postMessage(errorMsg: String = "") {
        message.value = errorMsg
    }

    /**
     * Posts the message; none of the type branches adds any further effect.
     */
    fun reportTypedError(type: PhotoType, errorMsg: String = "") {
        postMessage(errorMsg)
        when (type) {
            PhotoType.ID_FRONT -> doNothing
            PhotoType.DETECTION -> doNothing
            else -> doNothing
        }
    }

    /**
     * Entry point of the ID chain; without an applyId nothing is uploaded, the flags stay as they
     * are and only an empty message is posted.
     */
    fun submitIdPhotos(
        applyId: String?,
        detectionPhoto: File?,
        idPhoto: File?,
        showDetection: Boolean,
        idCompress: Boolean,
        activity: Activity?
    ) {
        when {
            applyId != null -> uploadIdFront(applyId, idPhoto, idCompress, detectionPhoto, showDetection, activity)
            else -> postMessage()
        }
    }

    /**
     * When idCompress is false the front photo is not sent and counts as passed, so the chain goes
     * straight on to the detection step.
     */
    private fun uploadIdFront(
        applyId: String,
        idPhoto: File?,
        idCompress: Boolean,
        detectionPhoto: File?,
        showDetection: Boolean,
        activity: Activity?
    ) {
        OKashAnalytics.trackLocalEvent("upload_id_img")
        when {
            !idCompress -> {
                onIdFrontResult(true, applyId, detectionPhoto, showDetection, activity)
            }
            else -> {
                val idPath = idPhoto?.absolutePath
                // Screen size cannot be read without an activity, so the method returns here
                // without recording an outcome or starting the detection step, and uploadPassed is
                // not updated.
                if (activity == null) {
                    return
                }
                val encryptStr =
                        AesUtils.encrypt(
                            ImageUtils.compress(
                                idPath,
                                getScreenWidth(activity),
                                getScreenHeight(activity)
                            )
                        )
                // An empty encrypted string is handled like a failed upload: an empty message is
                // posted and the chain continues with a false front outcome.
                when {
                    TextUtils.isEmpty(encryptStr) -> {
                        reportTypedError(PhotoType.ID_FRONT)
                        onIdFrontResult(false, applyId, detectionPhoto, showDetection, activity)
                    }
                    else ->
                        repository.requestResource(UploadImgReq(applyId, PhotoType.ID_FRONT.type, encryptStr))
                                .observeResource {
                                    // Only SUCCESS and ERROR emissions move the chain on; LOADING
                                    // is ignored.
                                    when (it?.status) {
                                        Status.SUCCESS -> {
                                            val body = it.data
                                            // A null body or a failed body (with the server's
                                            // message) counts as failed; otherwise the front
                                            // passes only when the returned status is 1, and any
                                            // other status fails without posting a message.
                                            when {
                                                body == null -> {
                                                    reportTypedError(PhotoType.ID_FRONT)
                                                    onIdFrontResult(false, applyId, detectionPhoto, showDetection, activity)
                                                }
                                                body.isFailed -> {
                                                    reportTypedError(PhotoType.ID_FRONT, body.message)
                                                    onIdFrontResult(false, applyId, detectionPhoto, showDetection, activity)
                                                }
                                                else ->
                                                    onIdFrontResult(
                                                        body.body!!.status == 1,
                                                        applyId,
                                                        detectionPhoto,
                                                        showDetection, activity
                                                    )
                                            }
                                        }
                                        Status.ERROR -> {
                                            reportTypedError(PhotoType.ID_FRONT)
                                            onIdFrontResult(false, applyId, detectionPhoto, showDetection, activity)
                                        }
                                        Status.LOADING -> doNothing
                                        else -> {}
                                    }
                                }
                }
            }
        }
    }

    /**
     * The detection step always runs next, even after a failed front, so the pass/fail decision is
     * made only once both outcomes exist.
     */
    private fun onIdFrontResult(
        passed: Boolean,
        applyId: String,
        detectionPhoto: File?,
        showDetection: Boolean,
        activity: Activity?
    ) {
        idPassed = passed
        idUploaded = true
        uploadDetection(applyId, detectionPhoto, showDetection, activity)
    }

    /**
     * 上传合照
     */
    private fun uploadDetection(
        applyId: String,
        detectionPhoto: File?,
        showDetection: Boolean,
        activity: Activity?
    ) {
        OKashAnalytics.trackLocalEvent("upload_detection_img")
        when {
            // With showDetection false no detection photo is sent and the step counts as passed.
            !showDetection -> onDetectionResult(true, applyId)
            else -> {
                val detectionPath = detectionPhoto?.absolutePath
                // Same early return as the front step: no outcome is recorded and checkThrottle is
                // not reached.
                if (activity == null) {
                    return
                }
                val encryptStr =
                        AesUtils.encrypt(
                            ImageUtils.compress(
                                detectionPath,
                                getScreenWidth(activity),
                                getScreenHeight(activity)
                            )
                        )
                when {
                    TextUtils.isEmpty(encryptStr) -> {
                        reportTypedError(PhotoType.DETECTION)
                        onDetectionResult(false, applyId)
                    }
                    else ->
                        repository.requestResource(
                            UploadImgReq(
                                applyId,
                                PhotoType.DETECTION.type,
                                encryptStr
                            )
                        ).observeResource {
                            when (it?.status) {
                                Status.SUCCESS -> {
                                    val body = it.data
                                    // Same rules as the front step: null or failed bodies fail,
                                    // and only status 1 passes.
                                    when {
                                        body == null -> {
                                            reportTypedError(PhotoType.DETECTION)
                                            onDetectionResult(false, applyId)
                                        }
                                        body.isFailed -> {
                                            reportTypedError(PhotoType.DETECTION, body.message)
                                            onDetectionResult(false, applyId)
                                        }
                                        else -> onDetectionResult(body.body!!.status == 1, applyId)
                                    }
                                }
                                Status.ERROR -> {
                                    reportTypedError(PhotoType.DETECTION)
                                    onDetectionResult(false, applyId)
                                }
                                Status.LOADING -> doNothing
                                else -> {}
                            }
                        }
                }
            }
        }
    }

    /**
     * Final link of the chain; both flags must be set before checkThrottle, which reads them.
     */
    private fun onDetectionResult(passed: Boolean, applyId: String) {
        detectionPassed = passed
        detectionUploaded = true
        checkThrottle(applyId)
    }

    /**
     * Single-photo upload identified only by captureCode, sent with no applyId and not touching
     * the ID-chain flags.
     */
    fun uploadPhoto(photo: File?, captureCode: Int, activity: Activity) {
        val encryptStr =
                AesUtils.encrypt(
                    ImageUtils.compress(
                        photo?.absolutePath,
                        getScreenWidth(activity),
                        getScreenHeight(activity)
                    )
                )
        // When the encrypted string is empty it returns silently, posting nothing to message or
        // photoVerified.
        if (TextUtils.isEmpty(encryptStr)) {
            return
        }
        repository.requestResource(UploadImgReq(null, captureCode, encryptStr))
                .observeResource {
                    when (it?.status) {
                        Status.SUCCESS -> {
                            val body = it.data
                            // A null body or an ERROR posts an empty message, and a failed body
                            // posts the server's text; otherwise photoVerified is true only for
                            // status 1.
                            when {
                                body == null -> {
                                    postMessage()
                                }
                                body.isFailed -> {
                                    postMessage(body.message)
                                }
                                else -> photoVerified.value = body.body!!.status == 1
                            }
                        }
                        Status.ERROR -> {
                            postMessage()
                        }
                        Status.LOADING -> doNothing
                        else -> {}
                    }
                }
    }
}

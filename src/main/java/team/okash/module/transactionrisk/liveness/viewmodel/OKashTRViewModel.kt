/*
 * Uploads a liveness selfie, then sends the returned file id for face verification. There are two
 * parallel flows: uploadAliFace goes through uploadImage and then faceDetect, and
 * uploadUnLoginAliFace goes through uploadFile and then unLoginDetectLive. An upload chains into
 * its detect call only when the body reports isUploaded as true and the activity is neither
 * finishing nor destroyed. The detect call then passes the fileId as bizId, along with the same
 * TransOtpParamEntity. Each request calls displayFailure before it starts and hideFailure first in
 * each result branch. The two LiveData fields are only ever set to true, and only on head code
 * 200.
 */
package team.okash.module.transactionrisk.liveness.viewmodel

import android.app.Activity
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import team.okash.analytics.OKashAnalytics
import team.okash.module.transactionrisk.TransOtpParamEntity
import unnamed.BusParam
import unnamed.ErrorResult
import unnamed.FaceDetectParam
import unnamed.FailureState
import unnamed.LoanRepository
import androidx.lifecycle.MutableLiveData
import unnamed.SuccessResource
import unnamed.observeChanges

/**
 * Observers watch faceResult and unLoginResult for success; errors and non-200 codes go through
 * showFailure instead.
 */
class OKashTRViewModel(private val okashRepository: LoanRepository) : FailureState() {

    val faceResult = MutableLiveData<Boolean>()  //人脸结果

    /**
     * 阿里云人脸识别结果
     */
    val unLoginResult = MutableLiveData<Boolean>()

    /**
     * 实人认证
     * @param bizId 唯一标识
     * @param transactionRiskId 活检报文
     */
    fun faceDetect(bizId: String?, transactionRiskId: TransOtpParamEntity?) {
        OKashAnalytics.reportOpayEvent("OK_face_submit3")
        displayFailure()
        // A null entity or null mobile becomes "", and that same value feeds both FaceDetectParam
        // and BusParam.
        val mobile = transactionRiskId?.mobile ?: ""
        // Calling toString on a nullable busType yields the text "null" when the entity or busType
        // is null, not a null value.
        val busParam = BusParam(
            transactionRiskId?.busType.toString(),
            transactionRiskId?.proId,
            mobile, transactionRiskId?.antiFraudId
        )
        // A null bizId is sent as "". observeChanges delivers either an ErrorResult or a
        // SuccessResource to the branches below.
        okashRepository.requestLoan(FaceDetectParam(mobile, bizId?:"", busParam))
            .observeChanges {
                when (it) {
                    is ErrorResult -> {
                        hideFailure()
                        // The message is null when the error carries no data.
                        showFailure(it.data?.message)
                        OKashAnalytics.reportOpayEvent("OK_face_fail3")
                    }

                    is SuccessResource -> {
                        hideFailure()
                        val rsp = it.data
                        // Only code 200 sets the result; any other code (the request lets 997
                        // through) shows the server's message, so the user can take a new selfie.
                        if (rsp.head?.code == 200) {
                            faceResult.value = true
                        } else {
                            showFailure(rsp.message)
                        }
                    }
                }
            }
    }

    fun unLoginDetectLive(bizId: String?, transactionRiskId: TransOtpParamEntity?) {
        OKashAnalytics.reportOpayEvent("OK_face_submit3")
        displayFailure()
        val mobile = transactionRiskId?.mobile ?: ""
        // Unlike faceDetect, this BusParam is built from three values and leaves out antiFraudId.
        val busParam = BusParam(
            transactionRiskId?.busType.toString(),
            transactionRiskId?.proId,
            mobile
        )
        okashRepository.requestReview(FaceDetectParam(mobile, bizId?:"", busParam))
            .observeChanges {
                when (it) {
                    is ErrorResult -> {
                        hideFailure()
                        showFailure(it.data?.message)
                        OKashAnalytics.reportOpayEvent("OK_face_fail3")
                    }

                    is SuccessResource -> {
                        hideFailure()
                        val rsp = it.data
                        // Follows the same rule as faceDetect: only code 200 sets unLoginResult,
                        // and any other code shows the server's message.
                        if (rsp.head?.code == 200) {
                            unLoginResult.value = true
                        } else {
                            showFailure(rsp.message)
                        }
                    }
                }
            }
    }

    fun uploadAliFace(detectionFile: File, activity: Activity, transactionRiskId: TransOtpParamEntity?) {
        // The file is streamed as the request body with the multipart/form-data type, then added
        // as the "authPictureFile" form part under its own file name.
        val body = detectionFile.asRequestBody("multipart/form-data".toMediaType())
        val imgPart = MultipartBody.Part.createFormData("authPictureFile", detectionFile.name, body)
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("authPictureFile", detectionFile.name, body)
            .build()

        displayFailure()
        okashRepository.uploadImage(multipartBody = multipartBody).observeChanges {
            when (it) {
                is ErrorResult -> {
                    hideFailure()
                    // The message is shown only while the activity is alive, so nothing is
                    // reported to a screen that is closing.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        showFailure(it.data?.message)
                    }
                }

                is SuccessResource -> {
                    hideFailure()
                    // isUploaded must be exactly true. A null body or false ends the flow quietly
                    // after hideFailure.
                    if (it.data.body?.isUploaded == true) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            // Chains into faceDetect with fileId as bizId, so displayFailure is
                            // called again before the second request.
                            faceDetect(it.data.body?.fileId, transactionRiskId)
                        }
                    }

                }
            }
        }
    }

    fun uploadUnLoginAliFace(detectionFile: File, activity: Activity, transactionRiskId: TransOtpParamEntity?) {
        val body = detectionFile.asRequestBody("multipart/form-data".toMediaType())
        val imgPart = MultipartBody.Part.createFormData("authPictureFile", detectionFile.name, body)
        val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("authPictureFile", detectionFile.name, body)
                .addFormDataPart("mobile", transactionRiskId?.mobile ?: "").build()
        displayFailure()
        okashRepository.uploadFile(multipartBody = multipartBody).observeChanges {
            when (it) {
                is ErrorResult -> {
                    hideFailure()
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        showFailure(it.data?.message)
                    }
                }

                is SuccessResource -> {
                    hideFailure()
                    if (it.data.body?.isUploaded == true) {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            // On a successful upload with a live activity, the fileId is passed on
                            // to unLoginDetectLive.
                            unLoginDetectLive(it.data.body?.fileId, transactionRiskId)
                        }
                    }

                }
            }
        }
    }
}

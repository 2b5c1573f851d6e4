/*
 * Uploads a liveness photo, then asks the server to check the face against a loan application,
 * reporting each outcome to analytics. uploadAliFace is the entry point. When an upload returns
 * isUploaded, it calls faceCheck with the returned file ID, and faceCheck either posts true to
 * facePassed or shows the failure message. Each call carries the DetectTimes it was started with.
 * The LiveData and failure updates are applied only while that value still equals the mutable
 * detectTimes field, so moving detectTimes forward makes the results of an older round inert.
 */
package team.okash.module.loan.viewmodel

import android.app.Activity
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import team.okash.analytics.OKashAnalytics
import team.okash.module.profile.DetectTimes
import unnamed.ErrorResult
import unnamed.FaceCheckReq
import unnamed.FailureState
import unnamed.LoanRepository
import unnamed.SuccessResource
import unnamed.observeChanges
import androidx.lifecycle.MutableLiveData

class OKashLoanIDAndLivenessViewModel(private val repository: LoanRepository) : FailureState() {
    var detectTimes = DetectTimes.FIRST
    val facePassed: MutableLiveData<Boolean> = MutableLiveData()

    private fun faceCheck(fileId: String?, applyId: String, detectTimes: DetectTimes) {
        OKashAnalytics.reportEvent("OK_face_submit2")
        // Analytics events fire for every result whatever the round; only the facePassed and
        // failure updates are gated on the round.
        repository.requestRepayment(FaceCheckReq(fileId ?: "", applyId)).observeChanges {
            // Results of an earlier detection round are ignored
            when (it) {
                is SuccessResource -> {
                    // A transport success still counts as a failed check unless the head code is
                    // 200.
                    if (it.data.head?.code == 200) {
                        OKashAnalytics.reportEvent("OK_face_pass2")
                        if (detectTimes == this@OKashLoanIDAndLivenessViewModel.detectTimes) {
                            facePassed.postValue(true)
                        }
                    } else {
                        OKashAnalytics.reportEvent("OK_face_fail2")
                        if (detectTimes == this@OKashLoanIDAndLivenessViewModel.detectTimes) {
                            showFailure(it.data.message)
                        }
                    }
                }
                is ErrorResult -> {
                    OKashAnalytics.reportEvent("OK_face_fail2")
                    if (detectTimes == this@OKashLoanIDAndLivenessViewModel.detectTimes) {
                        showFailure(it.data?.message)
                    }
                }
            }
        }
    }

    fun uploadAliFace(detectionFile: File, activity: Activity, detectTimes: DetectTimes, applyId: String) {
        val fileBody = RequestBody.create("multipart/form-data".toMediaType(), detectionFile)
        MultipartBody.Part.createFormData("authPictureFile", detectionFile.name, fileBody)

        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("authPictureFile", detectionFile.name, fileBody)
            .build()

        repository.uploadImage(requestBody).observeChanges { response ->
            when (response) {
                is SuccessResource -> {
                    // The face check starts only if the server reports the file as uploaded and
                    // the activity is still alive; otherwise nothing is shown, not even a failure.
                    if (response.data.body?.isUploaded == true && !activity.isFinishing && !activity.isDestroyed) {
                        faceCheck(response.data.body?.fileId, applyId, detectTimes)
                    }
                }
                is ErrorResult -> {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        showFailure(response.data?.message)
                    }
                }
            }
        }
    }
}

/*
 * Compresses the shop photo to the screen size, encodes it, and sends it with the apply id through
 * the repository. Success is signalled by setting loading to true, which the activity treats as
 * "upload succeeded" rather than as a progress flag. Every failure path calls showFailure and then
 * hideFailure from FailureState.
 */
package team.okash.module.photo

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.net.Status
import unnamed.AesUtils
import unnamed.FailureState
import unnamed.ImageCompressor
import unnamed.RecordRepository
import unnamed.UploadImgReq
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import unnamed.observeResource
import java.io.File

class OKashPhotoShopModel(private val repository: RecordRepository) :
    FailureState() {

    val loading = MutableLiveData<Boolean>()

    /**
     * A null context returns at once, so nothing is emitted and any loader shown by the caller
     * stays up.
     */
    fun uploadPhoto(applyId: String, photoFile: File?, context: Activity?) {
        val realPath = photoFile?.absolutePath
        if (context == null) {
            return
        }
        val file = ImageCompressor.compress(realPath, getScreenWidth(context), getScreenHeight(context))
        val encodeBase64 = AesUtils.encode(file)
        // An empty encoding reports a failure and sends no request.
        if (TextUtils.isEmpty(encodeBase64)) {
            showFailure("No upload photo file found")
            hideFailure()
            return
        }
        val uploadImgReq = UploadImgReq(applyId, PhotoType.SHOP.type, encodeBase64)
        // The callback can run several times per request; LOADING updates are ignored and only
        // SUCCESS or ERROR change state.
        repository.requestResource(uploadImgReq).observeResource { resp ->
            when (resp?.status) {
                Status.LOADING -> {
                    doNothing()
                }
                Status.SUCCESS -> {
                    val inner = resp?.data
                    // A SUCCESS response whose body is missing or marked failed is reported like
                    // an error, using the server message when there is one.
                    if (inner != null && !inner.isFailed) {
                        loading.value = true
                    } else {
                        showFailure(inner?.message ?: "upload shop photo failure")
                        hideFailure()
                    }
                }
                Status.ERROR -> {
                    showFailure(resp?.firstErrorMessage ?: "upload shop photo failure")
                    hideFailure()
                }
                else -> {
                }
            }
        }
    }

}

/*
 * Counts bytes written rather than storing them: every write overload passes only a length to
 * addProgress. onRequest must be called first to select the GraphRequest, and it picks up that
 * request's RequestProgress from progressMap if one exists. addProgress creates the
 * RequestProgress on first use, raises its maximum and adds to the running total across all
 * requests.
 */
package unnamed

import android.os.Handler
import com.facebook.GraphRequest
import com.facebook.RequestProgress
import java.io.OutputStream

/**
 * The stream that tracks request progress across multiple GraphRequests
 */
class GraphRequestProgressStream(val callbackHandler: Handler?) : OutputStream(), GraphRequestCallback {

    private val progressMap: MutableMap<GraphRequest, RequestProgress> = HashMap()
    var currentRequest: GraphRequest? = null
        private set
    var currentProgress: RequestProgress? = null
        private set
    var progressCount = 0
        private set

    override fun onRequest(request: GraphRequest) {
        currentRequest = request
        currentProgress = progressMap[request]
    }

    fun addProgress(byteCount: Long) {
        // Bytes written before any onRequest call are dropped.
        val request = currentRequest ?: return

        if (currentProgress == null) {
            currentProgress = RequestProgress(callbackHandler, request)
            progressMap[request] = currentProgress!!
        }

        currentProgress?.addToMax(byteCount)
        progressCount += byteCount.toInt()
    }

    fun getProgressMap(): Map<GraphRequest, RequestProgress> = progressMap

    override fun write(buffer: ByteArray) {
        addProgress(buffer.size.toLong())
    }

    /**
     * Only length is counted; offset and the buffer contents are ignored.
     */
    override fun write(buffer: ByteArray, offset: Int, length: Int) {
        addProgress(length.toLong())
    }

    override fun write(oneByte: Int) {
        addProgress(1L)
    }
}

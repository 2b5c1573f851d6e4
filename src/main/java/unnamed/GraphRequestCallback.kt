/*
 * Callback that receives a Facebook SDK GraphRequest through onRequest.
 */
package unnamed

import com.facebook.GraphRequest

interface GraphRequestCallback {
    fun onRequest(request: GraphRequest)
}

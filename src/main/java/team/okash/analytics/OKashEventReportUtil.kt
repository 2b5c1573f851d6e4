/*
 * Reports a named event with an apply id to the backend through a Retrofit API. The user is tagged
 * "new", "old" or empty from PrefsStore's selected index. reportEvent queues the blocking call on
 * the network IO executor, while sendEvent itself blocks and ignores any exception.
 */
package team.okash.analytics

import team.okash.api.RetrofitService
import unnamed.AppExecutors
import unnamed.OKashApi2
import unnamed.PrefsStore
import unnamed.ReportDownloadReq
import unnamed.logTagged

object OKashEventReportUtil {

    val api: OKashApi2 by lazy { RetrofitService.createService(OKashApi2::class.java) }

    var executor = AppExecutors()

    fun sendEvent(eventName: String, applyId: String) {
        try {
            // Index 1 maps to "new", 2 to "old", and any other value to an empty string.
            val user = if (PrefsStore.getSelectedIndex() == 1) {
                "new"
            } else if (PrefsStore.getSelectedIndex() == 2) {
                "old"
            } else {
                ""
            }
            // execute() is a synchronous call that blocks the calling thread, which is why
            // reportEvent hands it to the network executor. The response is not inspected.
            api.reportPointBig(ReportDownloadReq(eventName, user, applyId))
                .execute()
            logTagged("onEvent   ", eventName)
        } catch (e: Exception) {
            // reporting failures are ignored
        }
    }


    fun reportEvent(eventName: String, applyId: String) {
        executor.getNetworkIO().execute {
            sendEvent(eventName, applyId)
        }
    }

}

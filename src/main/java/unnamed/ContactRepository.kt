/*
 * Gets the contact-us data. The channel list goes through boundResource on the app executors and
 * arrives as Resource2.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.OKashContactUsRsp

/**
 * The contact-us page: the service channels with their working hours, and the live-chat link.
 */
class ContactRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    fun fetchContactUsInfo(): LiveData<Resource2<OkashResponse<MutableList<OKashContactUsRsp>>>> =
        boundResource(appExecutors) { okashWebService.getContactUsInfo() }

    /**
     * Unlike the channel list, this LiveData comes straight from the web service and not through
     * boundResource, so it is wrapped in Resource rather than Resource2.
     */
    fun fetchLiveChat(): LiveData<Resource<OkashResponse<LiveChatResponse>>> =
        okashWebService.getLiveChat()
}

/*
 * Declares private LiveData holders for page tabs, floating icons, read state, login, ads,
 * bottom-tab messages and inbox messages, each wrapping its payload in NetworkResponse.
 */
package team.okash

import unnamed.BaseViewModel
import androidx.lifecycle.MutableLiveData
import unnamed.OkashRepository

class OKashViewModel(okashRepository: OkashRepository) : BaseViewModel() {
    /**
     * Private and mutable, so only this view model can set their values.
     */
    private val mPageInitLiveData = MutableLiveData<NetworkResponse<List<TabsBean>>>()
    private val mMidSegmentLiveData = MutableLiveData<NetworkResponse<List<OkashFloatingIconsBean>>>()
    private val mReadState = MutableLiveData<NetworkResponse<EmptyResponse>>()
    private val mLoginResponse = MutableLiveData<NetworkResponse<LoginResponse>>()
    private val mAdData = MutableLiveData<NetworkResponse<OKashAdListResponse>>()
    private val mMsgData = MutableLiveData<NetworkResponse<BottomTabMsgBean>>()
    private val mInboxMsgData = MutableLiveData<NetworkResponse<OkashMessageBean>>()
}

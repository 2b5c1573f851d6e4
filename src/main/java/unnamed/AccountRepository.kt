/*
 * Passes profile requests straight to OKashApi's getFreshAccountProfile and returns its LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.module.account.OKashAccountProfile

/**
 * The user's account profile, fetched fresh each time (the account page, the home page and the
 * get-funds page read it).
 */
class AccountRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    fun getProfile(): LiveData<Resource<OkashResponse<OKashAccountProfile>>> = okashWebService.getFreshAccountProfile()

    /**
     * Same result as getProfile, under a second name.
     */
    fun fetchProfile(): LiveData<Resource<OkashResponse<OKashAccountProfile>>> = getProfile()
}

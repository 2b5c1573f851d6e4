/*
 * Repository that passes each OkashRequest straight to OKashApi.submitRequest and returns its
 * result.
 */
package unnamed

class OkashViewModel(val okashWebService: OKashApi):BaseRepository() {
    fun requestLiveData(req: OkashRequest) = okashWebService.submitRequest(req)

}

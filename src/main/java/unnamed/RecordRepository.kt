package unnamed

class RecordRepository(private val appExecutors: AppExecutors,
          private val okashWebService: OKashApi): BaseRepository() {

    /**
     * Each call builds a new resource and a new LiveData. checkResponse passes the response
     * through unchanged.
     */
    fun getRecords() = object : NetworkBoundResource<OkashResponse<List<RecordItem>>>(appExecutors){

        override fun createCall() = okashWebService.recordList


        override fun checkResponse(response: OkashResponse<List<RecordItem>>)= response

    }.asLiveData()

    fun requestResource(req: UploadImgReq) = object : NetworkBoundResource<OkashResponse<UploadImgResponse>>(appExecutors) {

        override fun createCall() = okashWebService.uploadImg(req)

        override fun checkResponse(response: OkashResponse<UploadImgResponse>)= response

    }.asLiveData()
}

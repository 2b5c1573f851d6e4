package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.BindCardRsp

/**
 * Card binding, verification and card-type queries. Each fetch wraps one web-service call in
 * NetworkBoundResource, and its processResponse returns the response unchanged.
 */
class OkashRepository4(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {
    
    /**
     * Returns the service's LiveCall with no NetworkBoundResource around it; bindCard below takes
     * a BindCardReq and calls the other bind endpoint.
     */
    fun bindCardCall(req: BindCardRepaymentReq): LiveCall<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
        return this.okashWebService.bindCardAlt(req)
    }
    
    /**
     * Sends the request through submitRecord; the response body stays untyped as Any?.
     */
    fun queryRecord(req: RecordReq) : LiveData<Resource2<OkashResponse<Any?>>> {
        return object : NetworkBoundResource<OkashResponse<Any?>, OkashResponse<Any?>>(this.appExecutors) {
            /**
             * The fetched type and the result type are the same, so nothing is mapped.
             */
            override fun processResponse(response: OkashResponse<Any?>): OkashResponse<Any?> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<Any?>>> {
                return okashWebService.submitRecord(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Takes no request and calls queryBindCardPayment.
     */
    fun fetchConfig() : LiveData<Resource2<OkashResponse<BindCardPaymentRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardPaymentRsp>, OkashResponse<BindCardPaymentRsp>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<BindCardPaymentRsp>): OkashResponse<BindCardPaymentRsp> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardPaymentRsp>>> {
                return okashWebService.queryBindCardPayment()
            }
        }.getAsLiveData()
    }
    
    /**
     * Uses checkCardStatusAlt; fetchRepaymentCall uses checkCardStatus for the same request type.
     */
    fun fetchRepayment(req: BindCardStatusReq) : LiveData<Resource2<OkashResponse<BindCardStatusRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<BindCardStatusRsp>): OkashResponse<BindCardStatusRsp> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardStatusRsp>>> {
                return okashWebService.checkCardStatusAlt(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Plain LiveCall form of the card-status check, without NetworkBoundResource.
     */
    fun fetchRepaymentCall(req: BindCardStatusReq) : LiveCall<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>{
        return this.okashWebService.checkCardStatus(req)
    }
    
    /**
     * Backed by queryCardType.
     */
    fun fetchDetail(req: CardTypeRequest) : LiveData<Resource2<OkashResponse<CardTypeResponse>>> {
        return object : NetworkBoundResource<OkashResponse<CardTypeResponse>, OkashResponse<CardTypeResponse>>(this.appExecutors) {
            override  fun processResponse(response: OkashResponse<CardTypeResponse>): OkashResponse<CardTypeResponse> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<CardTypeResponse>>> {
                return okashWebService.queryCardType(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Backed by queryOPayCards.
     */
    fun fetchOrder(req: OPayCardsReq) : LiveData<Resource2<OkashResponse<OPayCardsRsp>>> {
        return object : NetworkBoundResource<OkashResponse<OPayCardsRsp>, OkashResponse<OPayCardsRsp>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<OPayCardsRsp>): OkashResponse<OPayCardsRsp> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<OPayCardsRsp>>> {
                return okashWebService.queryOPayCards(req)
            }
        }.getAsLiveData()
    }

    /**
     * Uses verifyCardAlt, while fetchAccountCall uses verifyCard.
     */
    fun fetchAccount(req: VerifyCardRequest) : LiveData<Resource2<OkashResponse<VerifyCardResponse>>> {
        return object : NetworkBoundResource<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<VerifyCardResponse>): OkashResponse<VerifyCardResponse> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<VerifyCardResponse>>> {
                return okashWebService.verifyCardAlt(req)
            }
        }.getAsLiveData()
    }
    
    fun fetchAccountCall(req: VerifyCardRequest) : LiveCall<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>> {
        return okashWebService.verifyCard(req)
    }

    /**
     * Resource form of binding, through the bindCard endpoint.
     */
    fun bindCard(req: BindCardReq) : LiveData<Resource2<OkashResponse<BindCardRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>>(this.appExecutors) {
            override  fun processResponse(response: OkashResponse<BindCardRsp>): OkashResponse<BindCardRsp> {
                return response
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardRsp>>> {
                return okashWebService.bindCard(req)
            }
        }.getAsLiveData()
    }

}

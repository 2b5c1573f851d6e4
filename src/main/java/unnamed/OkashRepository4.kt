/*
 * Wraps card-binding and card-query API calls. Most methods build an anonymous
 * NetworkBoundResource on appExecutors: createCall supplies the API LiveData, processResponse
 * passes the body through, and getAsLiveData hands the caller a Resource2 stream. The methods
 * ending in "Call", plus bindCardCall, skip that wrapper and return the API's LiveCallData
 * directly.
 */
package unnamed

import androidx.lifecycle.LiveData
import team.okash.bean.BindCardRsp

/**
 * appExecutors is used only to construct the NetworkBoundResource instances; okashWebService is
 * public, so callers can reach the API directly as well.
 */
class BindCardRepository(private val appExecutors: AppExecutors, val okashWebService: OKashApi) : BaseRepository() {
    
    /**
     * Returns the API's LiveCallData unwrapped, with no Resource2 conversion.
     */
    fun bindCardCall(req: BindCardRepaymentReq): LiveCallData<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>> {
        return this.okashWebService.bindCardRepayment(req)
    }
    
    /**
     * Binds the chosen OPay cards (bindOPayCards); the response body stays untyped as Any.
     */
    fun queryRecord(req: BindOPayCardsReq) : LiveData<Resource2<OkashResponse<Any>>> {
        // A fresh resource is built on every call, so two calls issue two separate requests with
        // separate LiveData.
        return object : NetworkBoundResource<OkashResponse<Any>, OkashResponse<Any>>(this.appExecutors) {
            /**
             * The body is returned as it is; a null response throws a NullPointerException here
             * instead of producing an empty result.
             */
            override fun processResponse(response: OkashResponse<Any>?): OkashResponse<Any> {
                return response!!
            }

            /**
             * Supplies the request for the resource to observe; req is captured from the enclosing
             * call.
             */
            override fun createCall(): LiveData<Resource<OkashResponse<Any>>> {
                return okashWebService.bindOPayCards(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Takes no request and calls getBindCardPayment.
     */
    fun fetchConfig() : LiveData<Resource2<OkashResponse<BindCardPaymentRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardPaymentRsp>, OkashResponse<BindCardPaymentRsp>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<BindCardPaymentRsp>?): OkashResponse<BindCardPaymentRsp> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardPaymentRsp>>> {
                return okashWebService.getBindCardPayment()
            }
        }.getAsLiveData()
    }
    
    /**
     * Uses getBindCardStatus; fetchRepaymentCall uses getBindCardStatusRepayment for the same
     * request type.
     */
    fun fetchRepayment(req: BindCardStatusReq) : LiveData<Resource2<OkashResponse<BindCardStatusRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<BindCardStatusRsp>?): OkashResponse<BindCardStatusRsp> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardStatusRsp>>> {
                return okashWebService.getBindCardStatus(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Same request type as fetchRepayment, but it returns the raw LiveCallData from
     * getBindCardStatusRepayment.
     */
    fun fetchRepaymentCall(req: BindCardStatusReq) : LiveCallData<OkashResponse<BindCardStatusRsp>, OkashResponse<BindCardStatusRsp>>{
        return this.okashWebService.getBindCardStatusRepayment(req)
    }
    
    /**
     * Backed by getCardType.
     */
    fun fetchDetail(req: CardTypeRequest) : LiveData<Resource2<OkashResponse<CardTypeResponse>>> {
        return object : NetworkBoundResource<OkashResponse<CardTypeResponse>, OkashResponse<CardTypeResponse>>(this.appExecutors) {
            override  fun processResponse(response: OkashResponse<CardTypeResponse>?): OkashResponse<CardTypeResponse> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<CardTypeResponse>>> {
                return okashWebService.getCardType(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Queries OPay cards through queryOPayCards, wrapped the same way as the other resource-backed
     * methods.
     */
    fun fetchOrder(req: OPayCardsReq) : LiveData<Resource2<OkashResponse<OPayCardsRsp>>> {
        return object : NetworkBoundResource<OkashResponse<OPayCardsRsp>, OkashResponse<OPayCardsRsp>>(this.appExecutors) {
            /**
             * The non-null assertion means an empty body fails here rather than reaching
             * observers.
             */
            override fun processResponse(response: OkashResponse<OPayCardsRsp>?): OkashResponse<OPayCardsRsp> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<OPayCardsRsp>>> {
                return okashWebService.queryOPayCards(req)
            }
        }.getAsLiveData()
    }

    /**
     * Uses verifyCard, while fetchAccountCall uses verifyCardRepayment.
     */
    fun fetchAccount(req: VerifyCardRequest) : LiveData<Resource2<OkashResponse<VerifyCardResponse>>> {
        return object : NetworkBoundResource<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>>(this.appExecutors) {
            override fun processResponse(response: OkashResponse<VerifyCardResponse>?): OkashResponse<VerifyCardResponse> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<VerifyCardResponse>>> {
                return okashWebService.verifyCard(req)
            }
        }.getAsLiveData()
    }
    
    /**
     * Returns verifyCardRepayment's LiveCallData without the resource wrapper.
     */
    fun fetchAccountCall(req: VerifyCardRequest) : LiveCallData<OkashResponse<VerifyCardResponse>, OkashResponse<VerifyCardResponse>> {
        return okashWebService.verifyCardRepayment(req)
    }

    /**
     * Wrapped counterpart of bindCardCall, calling bindCard rather than bindCardRepayment.
     */
    fun bindCard(req: BindCardReq) : LiveData<Resource2<OkashResponse<BindCardRsp>>> {
        return object : NetworkBoundResource<OkashResponse<BindCardRsp>, OkashResponse<BindCardRsp>>(this.appExecutors) {
            override  fun processResponse(response: OkashResponse<BindCardRsp>?): OkashResponse<BindCardRsp> {
                return response!!
            }

            override fun createCall(): LiveData<Resource<OkashResponse<BindCardRsp>>> {
                return okashWebService.bindCard(req)
            }
        }.getAsLiveData()
    }

}

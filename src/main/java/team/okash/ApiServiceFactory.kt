package team.okash

import team.okash.api.RetrofitService

import unnamed.Callback2
import unnamed.OKashApi2

/**
 * Each invoke call builds the OKashApi2 service by passing its class to
 * RetrofitService.createService.
 */
object ApiServiceFactory : Callback2<OKashApi2> {
    override fun invoke(): OKashApi2 {
        return RetrofitService.createService(OKashApi2::class.java)
    }
}

/*
 * Posts the account to opayAccount only when the transport succeeded, the response reports
 * isSuccess and the body is non-null; every other outcome leaves both the LiveData and the failure
 * state untouched.
 */
package team.okash.module.loan.viewmodel

import unnamed.OkashResponse
import unnamed.OpayAccountRsp
import unnamed.Resource
import unnamed.SuccessResource

internal class QueryOpayAccountCallback(val model:OKashOpayAccountViewModel):(Resource<OkashResponse<OpayAccountRsp>>) -> Unit {
    override fun invoke(response: Resource<OkashResponse<OpayAccountRsp>>) {
       if (response is SuccessResource) {
           if (response.data.isSuccess()) {
               response.data.body?.let {
                   model.opayAccount.postValue(it)
               }
           }
       }
    }
}

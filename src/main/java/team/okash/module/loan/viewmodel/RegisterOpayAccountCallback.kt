/*
 * Turns an account registration response into true or false on registerResult, showing the server
 * message as a failure before posting false.
 */
package team.okash.module.loan.viewmodel

import unnamed.ErrorResult
import unnamed.Resource
import unnamed.ResponseWrapper
import unnamed.SuccessResource

internal class RegisterOpayAccountCallback(private val model:OKashOpayAccountViewModel):(Resource<ResponseWrapper>) -> Unit{
    override fun invoke(response: Resource<ResponseWrapper>) {
       when(response){
           is ErrorResult -> {
               model.showFailure(response.data?.message)
               model.registerResult.postValue(false)
           }

           is SuccessResource -> {
               // A transport success still counts as a failed registration unless the wrapper
               // reports isSuccess.
               if (response.data.isSuccess()){
                   model.registerResult.postValue(true)
               }else{
                   model.showFailure(response.data.message)
                   model.registerResult.postValue(false)
               }
           }
       }
    }
}

/*
 * Turns one call's Resource into a Resource2 stream: construction publishes loading, runs
 * createCall, and maps its first emission to success via processResponse or to error with each
 * ErrorInfo as a ResourceError. createCall runs inside the base constructor, before subclass
 * fields are initialized.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData

import androidx.lifecycle.LiveData

abstract class NetworkBoundResource<ResultType, RequestType>(appExecutors: AppExecutors) {
    private val result: MediatorLiveData<Resource2<ResultType>> = MediatorLiveData()

    abstract fun createCall(): LiveData<Resource<RequestType>>

    abstract fun processResponse(response: RequestType?): ResultType

    init {
        result.setValue(Resource2.loading(null as ResultType))
        val dbSource = createCall()
        result.addSource(dbSource) {

            // Only the first emission is handled; types other than success and error publish
            // nothing.
            result.removeSource(dbSource)
            when(it) {
                is SuccessResource<RequestType> -> {
                    result.setValue(Resource2
                            .success(processResponse(it.data)))
                }

                is ErrorResult<RequestType> -> {
                    result.setValue(Resource2
                            .error(null as ResultType, it.errors.map { errorInfo ->
                                ResourceError(errorInfo.errorType, errorInfo.msg)
                            }))
                }
            }
        }
    }

    fun getAsLiveData(): LiveData<Resource2<ResultType>> {
        return result
    }
}

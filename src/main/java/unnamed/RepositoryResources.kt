/*
 * Each boundResource call builds a new NetworkBoundResource around the given lambda.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * This is created on the first boundResource call that passes no executors, and every such call
 * then shares it.
 */
private val sharedExecutors by lazy { AppExecutors() }

/**
 * Wraps one web-service call in NetworkBoundResource for the view models that observe a Resource2
 * (LOADING first, then SUCCESS with the response or ERROR with its errors); the response is passed
 * through as it came.
 */
@Suppress("UNCHECKED_CAST")
fun <T> boundResource(appExecutors: AppExecutors = sharedExecutors, call: () -> LiveData<Resource<T>>): LiveData<Resource2<T>> =
    object : NetworkBoundResource<T, T>(appExecutors) {
        override fun createCall(): LiveData<Resource<T>> = call()
        // The cast is unchecked, and a null response is passed on as null rather than replaced.
        override fun processResponse(response: T?): T = response as T
    }.getAsLiveData()

package unnamed

import retrofit2.Response

/**
 * Looks at a successful HTTP response and its adapted value; a non-null ErrorResult turns the
 * result into an error.
 */
typealias ResponseChecker<R, T> = (Response<R>, T) -> ErrorResult<T>?

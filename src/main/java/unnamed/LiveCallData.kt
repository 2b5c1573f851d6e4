package unnamed

/**
 * The name the web-service layer uses for ApiCall: a LiveData of Resource that sends its call on
 * first activation, with response checkers and a result listener.
 */
typealias LiveCallData<R, T> = ApiCall<R, T>

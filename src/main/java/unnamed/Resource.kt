/*
 * Result wrapper: Success carries non-null data, Error a code and message, Loading nothing.
 */
package unnamed

abstract class Resource<out T> {
    data class Success<out T : Any>(val data: T) : Resource<T>()
    data class Error(val errorCode: Int, val errorMessage: String) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}

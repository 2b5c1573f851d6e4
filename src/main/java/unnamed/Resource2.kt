/*
 * Wraps a result with its status (loading, success or error), optional data and a list of errors.
 * The Factory functions build each state: success and loading carry an empty error list, and error
 * carries the list it is given. isLoading and firstErrorMessage read the status and the first
 * error.
 */
package unnamed

import team.okash.net.Status

class Resource2<out T>(
    public val status: Status,
    public val data: T?,
    public val errors: List<ResourceError>) {
    val isLoading get() = status == Status.LOADING
    /**
     * This is null when there are no errors, or when the first error has no message.
     */
    val firstErrorMessage
        get() = errors.getOrNull(0)?.message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type argument is not checked, so two resources with different T but equal status,
        // data and errors are equal.
        if (other !is Resource2<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false
        if (errors != other.errors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Null data adds 0 to the hash. The errors list adds its own list hash, which depends on
        // its elements.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + errors.hashCode()
        return result
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, errors=$errors)"
    }

    companion object Factory {
        fun <T> success(data: T): Resource2<T> {
            return Resource2<T>(
                Status.SUCCESS,
                data,
                emptyList()
            )
        }

        /**
         * Loading still carries data, so a caller can show earlier data while the new request is
         * in progress.
         */
        fun <T> loading(data: T): Resource2<T> {
            return Resource2<T>(
                Status.LOADING,
                data,
                emptyList()
            )
        }

        fun <T> error(data: T, errors: List<ResourceError>): Resource2<T> {
            return Resource2<T>(
                Status.ERROR,
                data,
                errors
            )
        }
    }
}

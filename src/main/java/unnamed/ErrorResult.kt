/*
 * Failure Resource holding optional data and errors copied from the given list into its own list;
 * the second constructor wraps a single ErrorInfo.
 */
package unnamed

open class ErrorResult<T>(
    val data: T?,
    errors: List<ErrorInfo>
) : Resource<T>() {

    private val errorsCopy: MutableList<ErrorInfo> = ArrayList()
    val errors: List<ErrorInfo> = errorsCopy
    init {
        errorsCopy.addAll(errors)
    }

    constructor(data: T? = null, errorInfo: ErrorInfo) : this(data, listOf(errorInfo))
}

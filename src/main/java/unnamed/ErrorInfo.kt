/*
 * Carries one error's code, message and origin; only the origin can change afterwards.
 */
package unnamed

import com.bridenia.cash.credit.okash.core.network.ErrorType

/**
 * One error of an ErrorResult: the server head code (or HTTP / NetErrorCode code), its message and
 * where it came from. Response checkers retag errorType to CHECK_ERROR.
 */
class ErrorInfo(
    val code: Int?,
    val msg: String?,
    var errorType: ErrorType
) {
    override fun toString(): String = "ErrorInfo(code=$code, msg=$msg, errorType=$errorType)"
}

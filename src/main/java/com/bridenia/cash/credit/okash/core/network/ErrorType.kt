/*
 * Tells network failures apart from request-parameter validation failures.
 */
package com.bridenia.cash.credit.okash.core.network

enum class ErrorType {
    NETWORK_ERROR, // 网络错误
    CHECK_ERROR  // 参数校验错误
}

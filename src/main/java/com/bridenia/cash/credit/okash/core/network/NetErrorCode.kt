/*
 * Gives each network failure kind a fixed negative integer `code`.
 */
package com.bridenia.cash.credit.okash.core.network

enum class NetErrorCode(val code: Int) {
    TIMEOUT_ERROR(-2),          //网络超时异常
    UN_CONNECTED_ERROR(-3),     //网络未连接的异常
    IO_ERROR(-4),               //IO 异常
    DEFAULT_ERROR(-1),
}

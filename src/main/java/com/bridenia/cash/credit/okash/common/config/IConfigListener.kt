/*
 * Declares a callback that hands an OutOfMemoryError to a listener.
 */
package com.bridenia.cash.credit.okash.common.config

import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

/**
 * oomError 监听器
 */
interface IConfigListener : KeepNoProguard {
    fun oomError(oom: OutOfMemoryError)
}

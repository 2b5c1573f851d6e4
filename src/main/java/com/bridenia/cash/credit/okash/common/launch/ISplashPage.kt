/*
 * Supplies the splash screen's class name as a string.
 */
package com.bridenia.cash.credit.okash.common.launch

import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

interface ISplashPage : KeepNoProguard {

    fun splashClassName(): String

}

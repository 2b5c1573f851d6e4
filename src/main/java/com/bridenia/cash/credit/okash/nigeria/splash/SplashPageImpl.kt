/*
 * Reports SplashActivity's class name as the splash page for the ISplashPage contract.
 */
package com.bridenia.cash.credit.okash.nigeria.splash

import com.bridenia.cash.credit.okash.common.launch.ISplashPage

class SplashPageImpl : ISplashPage {
    override fun splashClassName(): String {
        return SplashActivity::class.java.name
    }
}

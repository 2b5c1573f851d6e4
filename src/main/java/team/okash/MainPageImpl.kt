/*
 * Reports OKashActivity's fully qualified class name as the main activity.
 */
package team.okash

import com.bridenia.cash.credit.okash.common.launch.IMainPage

class MainPageImpl : IMainPage {
    override fun mainActivityClassName(): String {
        return OKashActivity::class.java.name
    }
}

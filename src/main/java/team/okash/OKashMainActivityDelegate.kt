/*
 * Hooks into the main activity's lifecycle so a SessionManager instance is created in onCreate and
 * cleared in onDestroy; every other callback is empty.
 */
package team.okash

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import com.bridenia.cash.credit.okash.common.launch.MainActivityDelegate
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

import unnamed.SessionManager
import unnamed.logTagged

class OKashMainActivityDelegate : MainActivityDelegate, KeepNoProguard {

    /**
     * Creates the SessionManager instance and logs under the delegate's tag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SessionManager.createInstance()
        logTagged("OKashMainActivityDelegate", "onCreate")
    }

    /**
     * Left empty: no state is saved here, and the restore callback likewise does nothing.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onNewIntent(intent: Intent) {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onSaveInstanceState(outState: Bundle?) {
    }

    /**
     * Clears the SessionManager instance created in onCreate.
     */
    override fun onDestroy() {
        SessionManager.clearInstance()
        logTagged("OKashMainActivityDelegate", "onDestroy")
    }
}

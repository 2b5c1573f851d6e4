/*
 * Declares the activity lifecycle callbacks that a host activity forwards to a delegate. Most are
 * abstract and must be implemented, while the two-argument onCreate and the permission-result
 * handler do nothing by default.
 */
package team.opay.pay.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import team.opay.KeepNoProguard

abstract class MainActivityDelegate : KeepNoProguard {
    abstract fun onCreate(savedInstanceState: Bundle?)
    /**
     * Receives the host activity along with the saved state; it is empty by default, so subclasses
     * override it only when they need the activity.
     */
    open fun onCreate(savedInstanceState: Bundle?, context: Activity) {}
    abstract fun onNewIntent(intent: Intent?)
    abstract fun onStart()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onRestart()
    abstract fun onDestroy()
    abstract fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?)
    abstract fun onSaveInstanceState(outState: Bundle?)
    abstract fun onRestoreInstanceState(savedInstanceState: Bundle?)

    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) { }

}

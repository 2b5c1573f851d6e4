/*
 * Mirrors the Activity lifecycle callbacks, so an object can receive the main activity's create,
 * new-intent, state save and restore, start, stop and destroy events, with both
 * onSaveInstanceState overloads.
 */
package com.bridenia.cash.credit.okash.common.launch

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

interface MainActivityDelegate : KeepNoProguard {

    fun onCreate(savedInstanceState: Bundle?)

    fun onNewIntent(intent: Intent)

    fun onRestoreInstanceState(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle?)

    fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?)

    fun onStart()

    fun onStop()

    fun onDestroy()

}

/*
 * Sets up the application object: right after the base context is attached, it initialises the
 * shared application holder and the activity tracker, and onCreate runs inside a performance
 * trace. onCreate also looks up the current process name by pid and compares it with the package
 * name, and a mismatch only produces a log line.
 */
package com.bridenia.cash.credit.okash.nigeria

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import unnamed.ActivityTracker
import unnamed.ApplicationHolder
import unnamed.BaseApplication
import unnamed.PerformanceTracer
import unnamed.log

class OKashApplication : BaseApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        ApplicationHolder.init(this, false)
        ActivityTracker.init(this)
    }

    fun getProcessNameByPid(pid: Int): String {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list, or a list with no entry for the pid, yields an empty string, which
        // isMainProcess then treats as not the main process.
        val runningAppProcesses = am.runningAppProcesses ?: return ""
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    fun isMainProcess(processName: String?): Boolean {
        return packageName == processName
    }


    override fun onCreate() {
        val onCreateTrace = PerformanceTracer.startTrace("onCreateTrace")
        super.onCreate()
        if (!isMainProcess(getProcessNameByPid(Process.myPid()))) {
            log("current process is not mainprocess")
        }
        onCreateTrace.stop()
    }
}

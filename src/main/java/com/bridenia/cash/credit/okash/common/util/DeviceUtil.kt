/*
 * Reads this app's package metadata through the package manager to report its version name and
 * version code. Lookup failures fall back to an empty string or to zero. The two lazy properties
 * are built on first access from the application held by ApplicationHolder and are cached after
 * that.
 */
package com.bridenia.cash.credit.okash.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import unnamed.ApplicationHolder

private val mPackageInfo by lazy {
    try {
    val context = ApplicationHolder.application
    val packageManager = context.packageManager
    packageManager?.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
    } catch (th: Exception) {
    }
}
private val mTelephonyManager by lazy {
    ApplicationHolder.application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}

fun getAppVersionName(context: Context?): String {
    return try {
        val packageManager = context?.packageManager
        if (packageManager != null && context != null) {
            // Lookups for the same context object run one at a time.
            synchronized(context) {
                val packageInfo =
                    packageManager.getPackageInfo(context.packageName, 0)
                // The version name may be null; it is reported as an empty string.
                packageInfo?.versionName ?: ""
            }
        } else {
            ""
        }
    } catch (ne: Exception) {
        ""
    }
}

fun getAppVersionCode(context: Context): Int {
    val packageManager = context.packageManager
    var versionCode = 0
    try {
        // A missing package leaves the result at 0. Only NameNotFoundException is caught here, so
        // other exceptions reach the caller.
        versionCode = packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (nfe: PackageManager.NameNotFoundException) {
        nfe.printStackTrace()
    }
    return versionCode
}

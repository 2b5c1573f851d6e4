/*
 * Runs the launch screen. Before super.onCreate it sets up the window, and afterwards it
 * initialises the SDKs in a fixed order, asks the view model for the messaging token and reports
 * startup. The splash fragment is added only after RECEIVE_SMS and READ_SMS are both granted.
 * onStart requests the permissions when they are missing, and both onResume and the permission
 * result add the fragment once they are granted. A denial shows an indefinite snackbar that opens
 * this app's settings page. The fragmentAdded flag keeps the fragment from being added more than
 * once, and goToLogin and goToOkash each hand off to a business screen and finish.
 */
package com.bridenia.cash.credit.okash.nigeria.splash

import android.Manifest
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import com.appsflyer.AppsFlyerLib
import com.google.android.material.snackbar.Snackbar
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import com.bridenia.cash.credit.okash.common.launch.BusinessService
import com.bridenia.cash.credit.okash.nigeria.R
import team.okash.analytics.OKashEventReportUtil
import unnamed.AppConfigProvider
import unnamed.ApplicationHolder
import unnamed.AppsFlyerHelper
import unnamed.AppsFlyerListener
import unnamed.BaseActivity
import unnamed.BlackBoxManager
import unnamed.BusinessLauncher
import unnamed.ChannelChecker
import unnamed.ConfigFlagProvider
import unnamed.CrashReporter
import unnamed.DebugLog
import unnamed.DebugSwitch
import unnamed.DeviceInfoUtils
import unnamed.FeatureFlags
import unnamed.HuoshanManager
import unnamed.MessagingConfig
import unnamed.ServerConfig
import unnamed.ZenbedexConfig
import unnamed.UserPrefs
import androidx.core.app.ActivityCompat
import unnamed.isLogEnabled
import androidx.core.content.ContextCompat

class SplashActivity : BaseActivity(R.layout.a3) {

    /**
     * The view model is created lazily on first access, which is the fetchFcmToken call in
     * onCreate, and is scoped to this activity.
     */
    private val viewModelDelegate: SplashViewModel by viewModels()
    var fragmentAdded = false
    
    // Permission list for SMS operations
    var permissions: Array<String> = arrayOf(
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS
    )

    fun onSettingsClick(v: View) {
        openAppSettings()
    }

    fun initChannel() {
        val packageManager = packageManager
        val applicationInfo: ApplicationInfo? = if (packageManager == null) {
            null
        } else {
            // A null package name returns early, so no cid is stored or reported.
            val packageName = packageName ?: return
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
        // If the manifest has no "channel" meta-data, get returns null and toString() turns it
        // into the text "null", which is then stored and reported as the cid.
        val cid = applicationInfo?.metaData?.get("channel").toString()
        UserPrefs.nanoCid = cid
        if (ChannelChecker.isOutOfStore(cid)) {
            AppsFlyerLib.getInstance().setOutOfStore(cid)
        }
        AnalyticsManager.setUserProperty("cid", cid)
    }

    fun initSdks() {
        // The holder must have the application before the calls below, which read
        // ApplicationHolder.application.
        if (!ApplicationHolder.isInitialized) {
            val app: Application = application ?: return
            ApplicationHolder.application = app
        }
        ServerConfig.getInstance().init(AppConfigProvider())
        FeatureFlags.getInstance().setFlagProvider(ConfigFlagProvider())
        initThirdPartyModules()
        initMessaging()
        initChannel()
        BlackBoxManager.init(ApplicationHolder.application, object : ZenbedexConfig {
            override val isEnabled: Boolean get() = isLogEnabled()
            override val context: Context get() = ApplicationHolder.application
        })
        HuoshanManager.init(ApplicationHolder.application)
        val deviceId = DeviceInfoUtils.getUUID()
        // The debug switch is turned on only when the device UUID is empty.
        DebugSwitch.enabled = deviceId.isEmpty()
        DeviceInfoUtils.initDeviceInfo()
    }


    fun setLightStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return
        }
        val decorView = window.decorView
        // The light-status-bar flag is ORed into the existing flags. setTransparentStatusBar
        // replaces the flags outright, so it must run first, or the light flag would be wiped.
        var flags = decorView.systemUiVisibility
        // Dark status bar icons
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = flags
    }

    fun getViewModel(): SplashViewModel {
        return viewModelDelegate
    }

    /**
     * Both permissions must be granted; one alone still returns false.
     */
    fun hasSmsPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
    }

    fun requestSmsPermissions() {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
    }

    fun showSplashFragment() {
        if (fragmentAdded) return
        // When the activity is finishing or destroyed, nothing is committed and fragmentAdded
        // stays false, so a later call can still add the fragment.
        if (!isFinishing && !isDestroyed) {
            val transaction = supportFragmentManager.beginTransaction()
            // The launch intent's extras are passed to the fragment, or an empty Bundle when there
            // are none.
            transaction.replace(R.id.iz, SplashFragment.newInstance(intent.extras ?: Bundle()))
            transaction.commit()
            fragmentAdded = true
        }
    }

    fun getPermissionDescription(): String {
        return getString(R.string.pt)
    }

    fun goToLogin() {
        BusinessLauncher.openBusinesses(this@SplashActivity, BusinessService.LOGIN)
        finish()
    }

    fun goToOkash() {
        BusinessLauncher.openBusinesses(this@SplashActivity, BusinessService.OKASH)
        finish()
    }

    fun initThirdPartyModules() {
        CrashReporter.getInstance().setEnabled(true)
        AppsFlyerHelper.startTracking(
            ApplicationHolder.application,
            AppsFlyerListener(ApplicationHolder.application)
        )
    }

    fun initMessaging() {
        MessagingConfig.init(ApplicationHolder.application)
        MessagingConfig.setDebug(DebugLog.isDebugEnabled())
    }

    @TargetApi(19)
    fun setTransparentStatusBar() {
        // On API 21 and above, the layout extends under a transparent status bar. On older
        // versions, only the translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Calling setStatusBarColor(int) requires API 21
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Transparent status bar
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Transparent status bar
        setTransparentStatusBar()
        setLightStatusBar()
        super.onCreate(savedInstanceState)
        initSdks()
        getViewModel().fetchFcmToken()
        OKashEventReportUtil.reportEvent("OK_client_startup_server", "")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasSmsPermissions()) {
                showSplashFragment()
            } else {
                val rootView = findViewById<View>(R.id.iz)
                val permissionDescription = getPermissionDescription()
                // The indefinite snackbar stays visible until it is dismissed, and its action
                // opens the app settings page.
                val snack = Snackbar.make(rootView, permissionDescription, Snackbar.LENGTH_INDEFINITE)
                snack.setAction(getString(R.string.v4)) { onSettingsClick(it) }
                snack.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This covers a return from the settings page, or from the permission dialog, with both
        // permissions now granted.
        if (hasSmsPermissions()) showSplashFragment()
    }

    override fun onStart() {
        super.onStart()
        // The permissions are requested again every time the activity starts without them,
        // including after a return from settings without granting.
        if (!hasSmsPermissions()) {
            requestSmsPermissions()
        }
    }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The "package" URI with this app's name opens this app's own details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    companion object {
        /**
         * The value 1 is the code that onRequestPermissionsResult matches against.
         */
        @JvmField
        var PERMISSION_REQUEST_CODE = 1
    }
}

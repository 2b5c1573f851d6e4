package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import team.okash.location.LocationUpdatesService

/**
 * current location info
 */
object GpsLocationHelper {

    private var appContext: Context? = null

    /**
     * 启动位置更新
     */
    fun startLocationUpdates(lifecycle: Lifecycle, context: Context) {
        // The application context keeps this singleton from holding an Activity. The service
        // stops by itself when the lifecycle is destroyed.
        appContext = context.applicationContext
        LocationUpdatesService.start(lifecycle, context)
    }

    /**
     * 获取最后一次定位位置
     */
    fun getLastLocation(): Location? {
        return CachedLocation.getLocation()
    }

    /**
     * check gps is open
     */
    fun isGpsLocationOpen(context: Context): Boolean {
        val locationManager: LocationManager = context.applicationContext
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isOpenGPS: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isOpenNetWork: Boolean =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider counts, so network location alone reports location as open.
        return isOpenGPS || isOpenNetWork
    }

    /**
     * Start position information
     */
    fun toOpenGps(activity: Activity) {
        // Starting the settings screen can throw; the failure is only logged.
        try {
            var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // 811 is the request code returned to the activity's onActivityResult.
            activity.startActivityForResult(intent, 811)
        } catch (throwable: Exception) {
            logTagged("openGPS", throwable)
        }
    }

    /**
     * 停止位置更新
     */
    fun stopLocationUpdates() {
        // No-op when updates were never started or after releaseResources.
        appContext?.let { LocationUpdatesService.stop(it) }
    }

    /**
     * 保存位置
     */
    fun onLocationChanged(location: Location) {
        // Locations failing LocationFilter.isValid are dropped, so getLastLocation keeps the
        // previous valid one.
        location.takeIf { LocationFilter.isValid(it) }
            ?.also { CachedLocation.saveLocation(it) }
    }

    fun releaseResources() {
        // Only clears the reference; stopLocationUpdates is what stops updates.
        appContext = null
    }
}

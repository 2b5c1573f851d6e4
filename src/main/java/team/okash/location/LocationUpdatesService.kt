/*
 * Runs a started service that, once a location permission is held, registers one listener with the
 * GPS and network providers. It forwards every fix to GpsLocationHelper, including each provider's
 * last known one. start launches the service from the application context and ties its stop to the
 * destruction of a lifecycle; onDestroy unregisters the listener. The locationManager field
 * doubles as the marker that updates are registered, so repeated starts add nothing.
 */
package team.okash.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.GpsLocationHelper
import unnamed.logTagged

/**
 * Started service that listens to the GPS and network providers while it runs and hands every fix
 * to [GpsLocationHelper.onLocationChanged]. Without a location permission it requests nothing.
 */
class LocationUpdatesService : Service() {

    private var locationManager: LocationManager? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            GpsLocationHelper.onLocationChanged(location)
        }

        // Provider status changes and enable or disable changes are ignored; only fixes are
        // forwarded.
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        requestUpdates()
        // After the system kills the service it is not recreated; a new start call is needed.
        return START_NOT_STICKY
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates() {
        // A second onStartCommand while updates are registered returns here, so the listener is
        // never added twice. Without permission the field stays null, and a later start tries
        // again.
        if (locationManager != null || !hasLocationPermission(this)) return
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = manager
        for (provider in PROVIDERS) {
            // Each provider is tried on its own: a disabled one is skipped, and an exception is
            // logged without stopping the other provider.
            try {
                if (!manager.isProviderEnabled(provider)) continue
                manager.getLastKnownLocation(provider)?.let { GpsLocationHelper.onLocationChanged(it) }
                // Fixes arrive on the main thread, with 60 s and 50 m passed to the platform as
                // the minimum time and distance between updates.
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener, Looper.getMainLooper())
            } catch (e: Exception) {
                logTagged(TAG, e)
            }
        }
    }

    override fun onDestroy() {
        locationManager?.removeUpdates(listener)
        locationManager = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "LocationUpdatesService"
        private const val MIN_TIME_MS = 60_000L
        private const val MIN_DISTANCE_M = 50f
        private val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

        fun hasLocationPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        /** Starts the updates, and stops them when [lifecycle] is destroyed. */
        fun start(lifecycle: Lifecycle, context: Context) {
            // The application context outlives the caller, so the observer below holds no
            // activity.
            val appContext = context.applicationContext
            try {
                appContext.startService(Intent(appContext, LocationUpdatesService::class.java))
            } catch (e: Exception) {
                // Background start limits (API 26+) refuse a start while the app is not in front.
                logTagged(TAG, e)
                return
            }
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself, so stop runs only once.
                        source.lifecycle.removeObserver(this)
                        stop(appContext)
                    }
                }
            })
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, LocationUpdatesService::class.java))
        }
    }
}

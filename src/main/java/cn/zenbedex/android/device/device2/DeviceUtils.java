/*
 * Static readers of single device values, each returning one value or a small ordered map for a
 * report. An instance pairs a context with a ClassHandle, and both are reached through static
 * getters. Most readers take the context they need. getDeviceIds and getSimInfo fetch theirs from
 * AppContext instead and return fewer entries when none is set. Network and Android id values come
 * from DeviceDataUtils, so both classes report them the same way.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.device.probe.ClassHandle;
import cn.zenbedex.android.device.util.PermissionUtil;
import cn.zenbedex.android.device2.DeviceDataUtils;
import cn.zenbedex.android.device2.DeviceIdHelper;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values behind the InfoProvider classes of this package. An instance pairs a context with the
 * reflective handle that DeviceInfoTask passes the Android id to.
 */
public final class DeviceUtils {

    public final Context snapshot;
    public final ClassHandle systemManager;

    public DeviceUtils(Context snapshot, ClassHandle systemManager) {
        this.snapshot = snapshot;
        this.systemManager = systemManager;
    }

    public static ClassHandle getSystemManager(DeviceUtils deviceUtils) {
        return deviceUtils.systemManager;
    }

    public static Context getDeviceSnapshot(DeviceUtils deviceUtils) {
        return deviceUtils.snapshot;
    }

    public static Boolean getAirplaneMode(Context context) {
        // Any non-zero setting counts as on, and a missing setting reads as 0, which gives false.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * The stored SDK device id and the id set it was chosen from.
     */
    public static Object getDeviceIds() {
        // LinkedHashMap keeps the key order deviceId, combined, errorFlags.
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Context context = AppContext.getAppContext();
        if (context != null) {
            m.put("deviceId", DeviceIdHelper.getDeviceId(context));
        }
        // combined and errorFlags are added even when no context is set.
        m.put("combined", DeviceIdHelper.getCombinedIds());
        m.put("errorFlags", DeviceIdHelper.getErrorFlags());
        return m;
    }

    /**
     * 0 no location permission, 1 permission but no provider on, 2 network only, 3 GPS on.
     */
    public static Integer getLocationState(Context context, LocationManager locationManager) {
        // Either the coarse or the fine permission is enough; with neither, the providers are
        // never queried.
        if (!PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && !PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            return 0;
        }
        // GPS is checked first, so with both providers on the answer is 3, never 2.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return 3;
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 2 : 1;
    }

    public static Object getNetworkInfo(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        // Passes null for the telephony manager, so the result never has operator or simState
        // entries.
        return DeviceDataUtils.collectNetworkState(context, wifiManager, connectivityManager, null);
    }

    /**
     * The hardware address of wlan0, which Android reports as a fixed value since API 23.
     */
    public static Object getDeviceMac(Context context) {
        try {
            // A null interface list makes Collections.list throw; the catch below turns that, like
            // a SecurityException, into "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the first interface named wlan0 that has a hardware address counts; any
                // other interface is skipped even if it has an address.
                if (mac != null && "wlan0".equals(nif.getName())) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // For a Byte, %02x prints two lowercase hex digits of the unsigned value,
                        // so byte -1 prints ff and six bytes give the form aa:bb:cc:dd:ee:ff.
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when no wlan0 with an address is found or any step throws.
        return "";
    }

    public static Object getSettingsId(Context context) {
        return DeviceDataUtils.getContextId(context);
    }

    /**
     * SIM state and operator; empty without a SIM service.
     */
    public static Object getSimInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Context context = AppContext.getAppContext();
        // Without a context or a telephony service the map stays empty rather than null.
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            m.put("simState", tm.getSimState());
            m.put("simOperator", tm.getSimOperator());
            m.put("simCountryIso", tm.getSimCountryIso());
        }
        return m;
    }

    public static Object getSystemInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("release", Build.VERSION.RELEASE);
        // SECURITY_PATCH exists from API 23; older devices report an empty string.
        m.put("securityPatch", Build.VERSION.SDK_INT >= 23 ? Build.VERSION.SECURITY_PATCH : "");
        m.put("incremental", Build.VERSION.INCREMENTAL);
        return m;
    }
}

/*
 * Static builders of report values, each returning a new ordered map or list of platform readings.
 * Some reuse DeviceInfoSource maps and add one id: collectDeviceInfo adds the Android id, and
 * collectStaticInfo adds a hash of the build fingerprint. DeviceUtils also calls getContextId and
 * collectNetworkState, so both classes report these values the same way.
 */
package cn.zenbedex.android.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.util.NetworkTypeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values behind the CollectTask classes of this package.
 */
public final class DeviceDataUtils {

    public static Object collectApplicationInfo(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("sourceDir", info.sourceDir);
        m.put("nativeLibraryDir", info.nativeLibraryDir);
        m.put("flags", info.flags);
        // minSdkVersion exists from API 24; older devices report -1.
        m.put("minSdk", Build.VERSION.SDK_INT >= 24 ? info.minSdkVersion : -1);
        return m;
    }

    public static Object collectDeviceInfo(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(DeviceInfoSource.buildInfo());
        // androidId is added after the build keys, so it comes last.
        m.put("androidId", getContextId(context));
        return m;
    }

    /**
     * Values that never change while the process lives.
     */
    public static Object collectStaticInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>(DeviceInfoSource.hardwareInfo());
        m.put("systemId", getSystemId());
        return m;
    }

    public static Object collectNetworkState(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // Only the connectivity reads are guarded, so without the network-state permission
        // connected and type are left out while the entries below are still added.
        try {
            NetworkInfo active = connectivityManager.getActiveNetworkInfo();
            m.put("connected", active != null && active.isConnected());
            // Set to -1 when there is no active network.
            m.put("type", active == null ? -1 : active.getType());
        } catch (SecurityException ignored) {
        }
        m.put("networkType", NetworkTypeUtils.getNetworkType(context));
        // Null managers are allowed and simply leave their entries out, as when DeviceUtils passes
        // a null telephony manager.
        if (wifiManager != null) {
            m.put("wifiEnabled", wifiManager.isWifiEnabled());
        }
        if (telephonyManager != null) {
            m.put("operator", telephonyManager.getNetworkOperator());
            m.put("simState", telephonyManager.getSimState());
        }
        return m;
    }

    /**
     * Names of the running app processes this app may see (since API 22 only its own).
     */
    public static Object collectRunningApps(Context context, ActivityManager activityManager) {
        List<String> names = new ArrayList<String>();
        // May return null, which leaves the list empty.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                names.add(process.processName);
            }
        }
        return names;
    }

    public static Object collectSystemProps(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // System.getProperty returns null for an unset property, so the map can hold null values.
        m.put("http.agent", System.getProperty("http.agent"));
        m.put("java.vm.version", System.getProperty("java.vm.version"));
        m.put("os.version", System.getProperty("os.version"));
        m.put("http.proxyHost", System.getProperty("http.proxyHost"));
        m.put("http.proxyPort", System.getProperty("http.proxyPort"));
        return m;
    }

    /**
     * The per-app Android id.
     */
    public static String getContextId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null: a missing id becomes "".
        return id == null ? "" : id;
    }

    /**
     * The build's serial-like id: the fingerprint's hash as hex.
     */
    public static String getSystemId() {
        // String.valueOf turns a null fingerprint into "null" first, and the 32-bit hashCode
        // prints as unsigned hex, so hash -1 gives ffffffff.
        return Integer.toHexString(String.valueOf(Build.FINGERPRINT).hashCode());
    }
}

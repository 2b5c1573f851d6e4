/*
 * Static readers, each returning a new LinkedHashMap of named platform values in a fixed key
 * order, so a report lists keys the same way every time. Most read Build fields, system
 * properties, the runtime or Settings.Global. The readers that take a context use only that
 * context's own package, services or settings. packageInfo and serviceRef catch their own
 * failures, and the other readers let exceptions reach the caller.
 */
package cn.zenbedex.android.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Values read straight from the platform for the collect.provider sources of this package.
 */
public final class DeviceInfoSource {

    public static Map<String, Object> appInfo(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        ApplicationInfo info = context.getApplicationInfo();
        m.put("packageName", context.getPackageName());
        m.put("targetSdk", info.targetSdkVersion);
        // FLAG_DEBUGGABLE is one bit of flags, and the mask turns it into true or false.
        m.put("debuggable", (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        m.put("dataDir", info.dataDir);
        return m;
    }

    public static Map<String, Object> buildInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("brand", Build.BRAND);
        m.put("model", Build.MODEL);
        m.put("manufacturer", Build.MANUFACTURER);
        m.put("device", Build.DEVICE);
        m.put("product", Build.PRODUCT);
        m.put("fingerprint", Build.FINGERPRINT);
        m.put("release", Build.VERSION.RELEASE);
        m.put("sdkInt", Build.VERSION.SDK_INT);
        m.put("tags", Build.TAGS);
        m.put("type", Build.TYPE);
        return m;
    }

    public static Map<String, Object> hardwareInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("hardware", Build.HARDWARE);
        m.put("board", Build.BOARD);
        m.put("bootloader", Build.BOOTLOADER);
        // The ABIs are joined into one comma list, for example arm64-v8a,armeabi-v7a.
        m.put("abis", Build.SUPPORTED_ABIS == null ? "" : android.text.TextUtils.join(",", Build.SUPPORTED_ABIS));
        // Counts the processors available to the runtime at this moment, so the count can differ
        // between calls.
        m.put("cpuCount", Runtime.getRuntime().availableProcessors());
        return m;
    }

    public static Map<String, Object> localeInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Locale locale = Locale.getDefault();
        m.put("language", locale.getLanguage());
        m.put("country", locale.getCountry());
        m.put("timeZone", TimeZone.getDefault().getID());
        // getOffset at the current instant includes daylight saving, and dividing by 60000 turns
        // milliseconds into minutes, so 28800000 gives 480.
        m.put("utcOffsetMinutes", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
        return m;
    }

    public static Map<String, Object> packageInfo(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        try {
            // Flags 0 asks for no extra sections, and a failed lookup leaves the map empty rather
            // than throwing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            m.put("versionName", info.versionName);
            m.put("versionCode", info.versionCode);
            // Both install times are epoch milliseconds.
            m.put("firstInstallTime", info.firstInstallTime);
            m.put("lastUpdateTime", info.lastUpdateTime);
        } catch (Exception ignored) {
        }
        return m;
    }

    public static Map<String, Object> runtimeInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Runtime runtime = Runtime.getRuntime();
        m.put("maxMemory", runtime.maxMemory());
        m.put("totalMemory", runtime.totalMemory());
        m.put("freeMemory", runtime.freeMemory());
        // elapsedRealtime counts from boot including deep sleep, unlike SystemClock.uptimeMillis,
        // even though the key is named uptimeMillis.
        m.put("uptimeMillis", SystemClock.elapsedRealtime());
        m.put("vm", System.getProperty("java.vm.version"));
        return m;
    }

    /**
     * Whether the system services the collectors rely on are reachable from this context.
     */
    public static Map<String, Object> serviceRef(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String[] names = {Context.ACTIVITY_SERVICE, Context.CONNECTIVITY_SERVICE, Context.WIFI_SERVICE,
                Context.TELEPHONY_SERVICE, Context.LOCATION_SERVICE, Context.SENSOR_SERVICE};
        // Each lookup is guarded on its own, so a throwing service marks only itself false.
        for (String name : names) {
            Object service = null;
            try {
                service = context.getSystemService(name);
            } catch (Throwable ignored) {
            }
            // Keys are the service names themselves, so "activity" maps to true when the activity
            // manager is reachable.
            m.put(name, service != null);
        }
        return m;
    }

    public static Map<String, Object> settingsInfo(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // A default of 0 makes a missing setting read as off; the raw int is kept and not turned
        // into a boolean.
        m.put("adbEnabled", Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0));
        m.put("developmentEnabled", Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
        m.put("autoTime", Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0));
        return m;
    }

    public static Map<String, Object> systemInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("osName", System.getProperty("os.name"));
        m.put("osVersion", System.getProperty("os.version"));
        m.put("osArch", System.getProperty("os.arch"));
        // Derived as now minus time since boot, so now 1000000 and 400000 since boot gives 600000;
        // changing the wall clock shifts the result.
        m.put("bootTime", System.currentTimeMillis() - SystemClock.elapsedRealtime());
        // isUserAMonkey tells whether the monkey test tool is driving the UI.
        m.put("userIsMonkey", ActivityManager.isUserAMonkey());
        return m;
    }
}

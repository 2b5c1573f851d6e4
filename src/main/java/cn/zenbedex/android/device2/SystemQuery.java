/*
 * Static readers that each gather one group of app or device facts and return it as a plain value:
 * a string, a number, or a map whose keys keep the order they were put in. Nothing is cached, so
 * every call reads the system again and two calls may differ. None of the methods depends on
 * another, so they can be called in any order.
 */
package cn.zenbedex.android.device2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values behind the ValueGetter classes of this package.
 */
public final class SystemQuery {

    /**
     * Holds the path of the app's package file and the absolute path of its cache directory, in
     * that order.
     */
    public static Object queryContext(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("packageCodePath", context.getPackageCodePath());
        m.put("cacheDir", context.getCacheDir().getAbsolutePath());
        return m;
    }

    /**
     * The VM's default locale and charset.
     */
    public static Object queryDefault() {
        // Joins the two names with a comma, for example "en_US,UTF-8".
        return java.util.Locale.getDefault().toString() + "," + java.nio.charset.Charset.defaultCharset().name();
    }

    public static Object queryDisplay(Context context, SensorManager sensorManager, WindowManager windowManager) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including areas taken by system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        m.put("width", metrics.widthPixels);
        m.put("height", metrics.heightPixels);
        m.put("density", metrics.densityDpi);
        List<String> sensors = new ArrayList<String>();
        // With no SensorManager, "sensors" is still present but holds an empty list.
        if (sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                sensors.add(sensor.getName());
            }
        }
        m.put("sensors", sensors);
        return m;
    }

    /**
     * Used when nothing else answers: the time the values were read.
     */
    public static Object queryFallback() {
        // Wall-clock milliseconds, so the value changes on every call.
        return System.currentTimeMillis();
    }

    /**
     * The app's first install time, which identifies this installation.
     */
    public static Long queryId(Context context) {
        // The 0 passed as flags requests no extra package details; only firstInstallTime is read.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // Any failure gives 0 instead of an exception, so callers must treat 0 as "unknown".
            return 0L;
        }
    }

    public static Object querySecureSettings(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // getString gives null when the setting is absent, so the map can hold a null value.
        m.put("defaultInputMethod", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        // A missing setting reads as 0, which is the same as accessibility being off.
        m.put("accessibilityEnabled", Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0));
        return m;
    }

    public static Object querySettings(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // -1 stands for a setting that could not be read, because neither setting can be negative.
        m.put("screenBrightness", Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        m.put("screenOffTimeout", Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        return m;
    }
}

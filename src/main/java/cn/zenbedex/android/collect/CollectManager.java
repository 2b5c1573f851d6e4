/*
 * Gathers one device report. The constructor looks up system services and registers a named value
 * source for each area. collect then calls every source in registration order and puts each answer
 * under its name in a JSONObject. Answers pass through toJson, which turns maps and collections
 * into JSON containers and any other unknown object into its text. Sources that need a service the
 * context could not supply are not registered at all, and the "collect" source receives this
 * manager itself.
 */
package cn.zenbedex.android.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.util.EmulatorChecker;
import cn.zenbedex.android.device.util.EmulatorDetector;
import cn.zenbedex.android.device.util.EnvironmentCollector;
import cn.zenbedex.android.device.util.SuspiciousAppDetector;
import cn.zenbedex.android.device2.AppInfoProvider;
import cn.zenbedex.android.device2.BuildInfoProvider;
import cn.zenbedex.android.device2.CollectSupplier;
import cn.zenbedex.android.device2.DeviceIdSupplier;
import cn.zenbedex.android.device2.DisplayCollector;
import cn.zenbedex.android.device2.HardwareInfoProvider;
import cn.zenbedex.android.device2.LocaleInfoProvider;
import cn.zenbedex.android.device2.LocationInfoSupplier;
import cn.zenbedex.android.device2.MemoryInfoSupplier;
import cn.zenbedex.android.device2.NetworkStateCollector;
import cn.zenbedex.android.device2.PackageInfoProvider;
import cn.zenbedex.android.device2.RuntimeInfoProvider;
import cn.zenbedex.android.device2.SettingsInfoProvider;
import cn.zenbedex.android.device2.SystemInfoProvider;
import cn.zenbedex.android.device2.supplier.api.ValueSupplier;
import cn.zenbedex.android.readphone.util.StringDecoder;
import cn.zenbedex.android.shell.common.HelperJNI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the named value sources of a device report and reads them all into one JSON object. A
 * source that throws or answers null is left out, so one denied permission costs one value.
 */
public class CollectManager {

    public final Context context;
    /**
     * LinkedHashMap keeps registration order, which becomes the key order of the report;
     * registering a name again replaces its source but keeps its first position.
     */
    private final Map<String, ValueSupplier> suppliers = new LinkedHashMap<String, ValueSupplier>();
    /**
     * Duration of the latest collect call in milliseconds; it stays 0 until collect has run.
     */
    public long lastCollectMillis;

    public CollectManager(final Context context) {
        this.context = context;
        // Each lookup may return null, and the checks below skip the sources that need a missing
        // service.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // A method reference like this evaluates its receiver now, so each factory runs once
        // during construction and every collect reuses the object it returned.
        register("deviceId", DeviceIdSupplier.create(context)::invoke);
        register("build", BuildInfoProvider.create()::provide);
        register("hardware", HardwareInfoProvider.getInstance()::provide);
        register("system", SystemInfoProvider.getInstance()::provide);
        register("locale", LocaleInfoProvider.create()::provide);
        register("runtime", RuntimeInfoProvider.create()::provide);
        register("app", AppInfoProvider.create(context)::provide);
        register("package", PackageInfoProvider.create(context)::provide);
        register("settings", SettingsInfoProvider.create(context)::provide);
        // A lambda, by contrast, runs its whole body again on every collect.
        register("integrity", () -> DeviceInfo.getContextInfo(context));
        register("flags", () -> DeviceInfo.getFlag(context));
        register("process", DeviceInfo::getProcessName);
        if (am != null) {
            // Registered as a ValueSupplier itself, not through a method reference.
            register("memory", MemoryInfoSupplier.create(context, am));
        }
        if (window != null) {
            // sm may be null here, because only the window service is checked.
            register("display", DisplayCollector.create(context, sm, window)::get);
        }
        if (cm != null) {
            // wm and tm may be null, because only cm is checked.
            register("network", NetworkStateCollector.create(context, wm, cm, tm)::call);
        }
        if (lm != null) {
            register("location", LocationInfoSupplier.create(context, lm)::invoke);
        }
        if (tm != null) {
            // Each collect passes a new empty HashMap.
            register("telephony", () -> StringDecoder.collectAll(context, new HashMap(), tm));
        }
        // || short-circuits, so the second detector runs only when the first answers false.
        register("emulator", () -> EmulatorChecker.isEmulator() || EmulatorDetector.isEmulator(context, null));
        register("suspiciousApps", () -> SuspiciousAppDetector.hasSuspiciousApp(context.getPackageManager()));
        register("environment", () -> EnvironmentCollector.getInstance().collect(context));
        register("fields", HelperJNI::reportFields);
        // Registered last, so it comes last in the report and the manager handed to it already
        // holds every other source.
        register("collect", CollectSupplier.create(this));
    }

    /**
     * Adds a source under name, or replaces the one already there while keeping its position.
     */
    public void register(String name, ValueSupplier supplier) {
        suppliers.put(name, supplier);
    }

    public int size() {
        return suppliers.size();
    }

    /**
     * Builds a new JSONObject on each call and calls each source exactly once.
     */
    public JSONObject collect() {
        long start = System.currentTimeMillis();
        JSONObject report = new JSONObject();
        for (Map.Entry<String, ValueSupplier> entry : suppliers.entrySet()) {
            try {
                // Catching Throwable also covers errors such as a SecurityException from a denied
                // permission or a missing class, so the loop always moves on to the next source.
                Object value = toJson(entry.getValue().get());
                // A null answer, or one that toJson maps to null, adds no key.
                if (value != null) {
                    report.put(entry.getKey(), value);
                }
            } catch (Throwable ignored) {
            }
        }
        // Measured with wall-clock time, so changing the clock during collect skews the figure.
        lastCollectMillis = System.currentTimeMillis() - start;
        return report;
    }

    /**
     * Recursively maps an answer to a value JSONObject and JSONArray can hold.
     */
    private static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            // Keys become their String.valueOf text, so a null key becomes "null". Entries whose
            // value maps to null are dropped, and a put that throws drops only that entry.
            for (Object e : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                Object item = toJson(entry.getValue());
                if (item != null) {
                    try {
                        object.put(String.valueOf(entry.getKey()), item);
                    } catch (Exception ignored) {
                    }
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                // Null items are appended too, so the array keeps the collection's length.
                array.put(toJson(item));
            }
            return array;
        }
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Anything else, such as an enum or an array, is sent as its toString text; a byte[]
        // therefore sends its identity text, not its contents.
        return value.toString();
    }
}

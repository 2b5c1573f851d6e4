package cn.zenbedex.android.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.bluetooth.BluetoothAdapter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;

import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.device2.info.BluetoothAdapterHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.zenbedex.android.device.probe.PackageInfoCollector;
import cn.zenbedex.android.dispatch.handler.registry.HandlerRegistry;

/**
 * 获取设备信息
 */
public class DeviceInfoHelper {

    /**
     * 通过采集器获取信息，采集器不可用或无结果时返回空串
     */
    public static String getSummary(Context context, ActivityManager activityManager) {
        PackageInfoCollector packageInfoCollector = (PackageInfoCollector) HandlerRegistry.lookup(
                decode("374f021859434b415359020d4d48545f444f081c53404a4844404b475845451f8e2263b1424242424242f02271a3f02263032263032271112271112263b1f02271a342f02263032271ac4d5e", 88));
        String summary = null;
        if (packageInfoCollector != null) {
            summary = packageInfoCollector.query(context, activityManager);
        }
        return summary == null ? "" : summary;
    }

    /**
     * 获取包信息，失败时返回 null
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        try {
            PackageInfoCollector packageInfoCollector = (PackageInfoCollector) HandlerRegistry.lookup(
                    decode("37602d37766c646e7c762d2262677b706b6027337c6f65676b6f6468776a6a30a10d4c9e6d6d6d6d6d6ddf0d5e8cdf0d4c2c0d4c2c0d5e3e0d5e3e0d4c9edf0d5e8c6ddf0d4c2c0d5e836271", 119));
            if (packageInfoCollector != null) {
                return packageInfoCollector.lookup(packageManager, packageName);
            }
        } catch (Exception ex) {
        }
        return null;
    }


    /**
     * 通过采集器获取信息，采集器不可用或无结果时返回空串
     */
    public static String getSummary() {
        PackageInfoCollector packageInfoCollector = (PackageInfoCollector) HandlerRegistry.lookup(
                decode("37115c46071d151f0d075c5313160a011a1156420d1e14161a1e1519061b1b41d07c3def1c1c1c1c1c1cae7c2ffdae7c3d5d7c3d5d7c2f4f7c2f4f7c3defae7c2ffd1cae7c3d5d7c2ff21300", 6));
        String summary = null;
        if (packageInfoCollector != null) {
            summary = packageInfoCollector.readValue();
        }
        return summary == null ? "" : summary;
    }

    /**
     * 通过采集器获取信息，采集器不可用或无结果时返回空串
     */
    public static String getSummary(Context context) {
        PackageInfoCollector packageInfoCollector = (PackageInfoCollector) HandlerRegistry.lookup(
                decode("372a677d3c262e24363c6768282d313a212a6d7936252f2d21252e223d20207aeb4706d4272727272727954714c6954706664706664714744714744706d4954714c627954706664714c9283b", 61));
        String summary = null;
        if (packageInfoCollector != null) {
            summary = packageInfoCollector.query(context);
        }
        return summary == null ? "" : summary;
    }

    /**
     * 十六进制解码(自定义过)
     *
     * @param hexCode 十六进制字符串
     * @param circle 参与异或的值
     * @return 解码结果，失败时为空串
     */
    public static String decode(String hexCode, int circle) {
        try {
            int strlen = hexCode.length() / 2;
            char[] hexs = hexCode.toCharArray();
            String hexstr = "0123456789abcdef";
            byte[] bts = new byte[strlen];
            for (int i = 0; i < strlen; i++) {
                int i2 = i * 2;
                int n = hexstr.indexOf(hexs[i2]) << 4;

                bts[i] = (byte) (n | hexstr.indexOf(hexs[i2 + 1]));
            }
            byte key = (byte) (circle ^ 0x1a);
            bts[0] = (byte) (bts[0] ^ 0x54);
            byte preByte = bts[0];
            for (int i = 1; i < strlen; i++) {
                bts[i] = (byte) (preByte ^ bts[i] ^ key);
                preByte = bts[i];
            }
            return new String(bts, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Providers of the location service and whether each is on; empty before the SDK has a context.
     */
    public static Object getLocationInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Context context = AppContext.getAppContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : lm.getAllProviders()) {
                m.put(provider, lm.isProviderEnabled(provider));
            }
        }
        return m;
    }

    /**
     * Name and vendor of each sensor.
     */
    public static Object getSensorInfo() {
        List<String> sensors = new ArrayList<String>();
        Context context = AppContext.getAppContext();
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                sensors.add(sensor.getName() + "/" + sensor.getVendor());
            }
        }
        return sensors;
    }

    /**
     * The connected network's SSID, BSSID and signal; null without the wifi-state permission.
     */
    public static Object getWifiInfo(Context context, WifiManager wifiManager) {
        if (!PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ssid", info.getSSID());
        m.put("bssid", info.getBSSID());
        m.put("rssi", info.getRssi());
        m.put("linkSpeed", info.getLinkSpeed());
        return m;
    }

    public static String fetchWifiInfo(Context context, WifiManager wifiManager) {
        Object info = getWifiInfo(context, wifiManager);
        return info == null ? "" : info.toString();
    }

    /**
     * Whether the device has Bluetooth and whether it is on.
     */
    public static Object fetchBluetoothInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        BluetoothAdapter adapter = (BluetoothAdapter) new BluetoothAdapterHandler().invoke();
        m.put("present", adapter != null);
        try {
            m.put("enabled", adapter != null && adapter.isEnabled());
        } catch (SecurityException ignored) {
        }
        return m;
    }

    public static Object fetchContextDetails(Context context) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("summary", getSummary(context));
        m.put("installer", context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        return m;
    }

    public static Object fetchSystemInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("summary", am == null ? "" : getSummary(context, am));
        m.put("lowRam", am != null && am.isLowRamDevice());
        return m;
    }

    public static Object fetchExtendedInfo() {
        return getSummary();
    }

    /**
     * Whether the process runs under a debugger or with a test harness.
     */
    public static Object fetchExtraInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("debugger", Debug.isDebuggerConnected());
        m.put("monkey", ActivityManager.isUserAMonkey());
        m.put("emulator", EmulatorChecker.isEmulator());
        return m;
    }

    public static Object fetchHardwareInfo() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("hardware", Build.HARDWARE);
        m.put("cpu", Runtime.getRuntime().availableProcessors());
        m.put("radio", Build.getRadioVersion());
        return m;
    }
}

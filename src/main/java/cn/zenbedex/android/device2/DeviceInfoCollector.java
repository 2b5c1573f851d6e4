package cn.zenbedex.android.device2;

import android.content.Context;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;

import cn.zenbedex.android.app.util.AppContext;
import cn.zenbedex.android.collect.CollectManager;
import cn.zenbedex.android.device.device2.task.CollectTask;
import cn.zenbedex.android.device.util.FileUtils;
import cn.zenbedex.android.device.util.PermissionUtil;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collect task that passes the stored context to the shared device-info helper on call.
 */
public final class DeviceInfoCollector implements
		CollectTask {

	public final Context context;

	public DeviceInfoCollector(Context context) {
		this.context = context;
	}

	public static DeviceInfoCollector create(Context context) {
		return new DeviceInfoCollector(context);
	}

	@Override
	public Object call() {
		return DeviceDataUtils.collectDeviceInfo(context);
	}

	/**
	 * The app's own package values, from the context the SDK keeps.
	 */
	public static Object collectAppInfo() {
		Context context = AppContext.getAppContext();
		return context == null ? null : DeviceInfoSource.appInfo(context);
	}

	/**
	 * How many values the manager holds and when it last collected them.
	 */
	public static Object collect(CollectManager manager) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("sources", manager.size());
		m.put("lastCollectMillis", manager.lastCollectMillis);
		return m;
	}

	public static Object collectContext(Context context) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("filesDir", context.getFilesDir().getAbsolutePath());
		m.put("processName", context.getApplicationInfo().processName);
		m.put("uid", Process.myUid());
		return m;
	}

	public static Object collectContextInfo(Context context) {
		Configuration config = context.getResources().getConfiguration();
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("fontScale", config.fontScale);
		m.put("orientation", config.orientation);
		m.put("uiMode", config.uiMode);
		m.put("screenLayout", config.screenLayout);
		return m;
	}

	/**
	 * The default HTTP user agent of the VM.
	 */
	public static Object collectDefault() {
		return System.getProperty("http.agent");
	}

	public static Object collectDeviceId() {
		Context context = AppContext.getAppContext();
		return context == null ? null : DeviceIdHelper.getDeviceId(context);
	}

	/**
	 * Last known position of each enabled provider; null without a location permission.
	 */
	public static Object collectLocation(Context context, LocationManager locationManager) {
		if (!PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
				&& !PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					m.put(provider, location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
				}
			} catch (SecurityException ignored) {
			}
		}
		return m;
	}

	public static Object collectMemoryInfo(Context context, ActivityManager activityManager) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("totalMem", info.totalMem);
		m.put("availMem", info.availMem);
		m.put("lowMemory", info.lowMemory);
		m.put("memoryClass", activityManager.getMemoryClass());
		return m;
	}

	/**
	 * Names of the network interfaces that are up.
	 */
	public static Object collectNetworkInfo() {
		List<String> names = new ArrayList<String>();
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (nif.isUp()) {
					names.add(nif.getName());
				}
			}
		} catch (Throwable ignored) {
		}
		return names;
	}

	public static Object collectProcessInfo() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("pid", Process.myPid());
		m.put("uid", Process.myUid());
		m.put("threads", Thread.activeCount());
		return m;
	}

	public static Object collectSettings(Context context) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		m.put("airplaneMode", Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
		return m;
	}

	/**
	 * The kernel version line.
	 */
	public static Object collectSystemInfo() {
		String version = FileUtils.readFileContent("/proc/version");
		return version == null ? System.getProperty("os.version") : version.trim();
	}
}

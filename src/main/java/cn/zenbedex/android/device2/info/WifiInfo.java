/*
 * Provider holding a Context and a WifiManager; both are passed to DeviceInfoHelper.fetchWifiInfo
 * whenever get or getWifiInfo runs, and the result is a String.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

/**
 * Shares its simple name with the platform's android.net.wifi.WifiInfo, so code that imports both
 * must qualify one of them.
 */
public final class WifiInfo implements Provider {

	public final Context context;
	public final WifiManager wifiManager;

	public WifiInfo(Context context, WifiManager wifiManager) {
		this.context = context;
		this.wifiManager = wifiManager;
	}

	public static WifiInfo create(Context context, WifiManager wifiManager) {
		return new WifiInfo(context, wifiManager);
	}

	public String getWifiInfo() {
		return DeviceInfoHelper.fetchWifiInfo(context, wifiManager);
	}

	@Override
	public Object get() throws Throwable {
		return getWifiInfo();
	}
}

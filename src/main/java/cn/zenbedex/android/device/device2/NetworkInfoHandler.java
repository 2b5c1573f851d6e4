/*
 * Gathers network information as an InfoProvider value: the Context, ConnectivityManager and
 * WifiManager given at construction are stored and passed together to DeviceUtils.getNetworkInfo
 * each time provide() is called.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集网络信息
 *
 */
public final class NetworkInfoHandler implements InfoProvider {

	/**
	 * These fields are public and non-final, so reassigning any of them before provide() changes
	 * what the next lookup uses.
	 */
	public Context context;
	public ConnectivityManager connectivityManager;
	public WifiManager wifiManager;

	public NetworkInfoHandler(
			Context context,
			ConnectivityManager connectivityManager,
            WifiManager wifiManager) {
		this.context = context;
		this.connectivityManager = connectivityManager;
		this.wifiManager = wifiManager;
	}

	public static NetworkInfoHandler create(Context context,
                                            ConnectivityManager connectivityManager, WifiManager wifiManager2) {
		return new NetworkInfoHandler(context, connectivityManager, wifiManager2);
	}

	@Override
	public Object provide() {
		return DeviceUtils.getNetworkInfo(context, connectivityManager, wifiManager);
	}
}

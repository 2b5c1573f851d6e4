/*
 * Returns the current Wi-Fi connection info via InvokeHandler: invoke() calls getWifiInfo(), which
 * asks the stored WifiManager for getConnectionInfo.
 */
package cn.zenbedex.android.device.device2;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * 收集WIFI信息
 * 
 *
 */
public class WifiInfoHandler implements InvokeHandler {

	public final WifiManager wifiManager;

	public WifiInfoHandler(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	@Override
	public Object invoke() {
		return getWifiInfo();
	}

	/**
	 * The suppression covers getConnectionInfo, which newer Android releases mark deprecated.
	 */
	@SuppressWarnings("deprecation")
	public WifiInfo getWifiInfo() {
		return wifiManager.getConnectionInfo();
	}


}

/*
 * Exposes the WifiManager's current connection info through InvokeHandler, where invoke just
 * delegates to getWifiInfo.
 */
package cn.zenbedex.android.device2;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class WifiCollector implements InvokeHandler {

  public final WifiManager wifiManager;

  public WifiCollector(WifiManager wifiManager) {
    this.wifiManager = wifiManager;
  }

  @Override public Object invoke() {
    return getWifiInfo();
  }

  /**
   * Reads the connection info anew on each call and keeps nothing between calls.
   */
  public WifiInfo getWifiInfo() {
    return wifiManager.getConnectionInfo();
  }
}

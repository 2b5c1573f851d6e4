/*
 * Reports whether Wi-Fi is on through the InvokeHandler interface: invoke() calls isWifiEnabled,
 * which queries the held WifiManager on each call.
 */
package cn.zenbedex.android.device2;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class WifiEnabledHandler implements InvokeHandler {

    public final WifiManager wifiManager;

    public WifiEnabledHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public Object invoke() {
        return isWifiEnabled();
    }

    /**
     * Returns a boxed Boolean so that invoke() can hand the value back as an Object.
     */
    public Boolean isWifiEnabled() {
        return this.wifiManager.isWifiEnabled();
    }

}

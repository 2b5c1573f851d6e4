/*
 * InvokeHandler that reports whether Wi-Fi is turned on, using the WifiManager supplied at
 * construction.
 */
package cn.zenbedex.android.device2.info;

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
     * Boxes the primitive result; a null manager makes this throw a NullPointerException instead
     * of returning false.
     */
    public Boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }
}

/*
 * Exposes Wi-Fi DHCP details through the generic InvokeHandler interface: invoke() delegates to
 * getDhcpInfo, which queries the held WifiManager on every call.
 */
package cn.zenbedex.android.device2;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class DhcpInfoHandler implements InvokeHandler {

    public final WifiManager wifiManager;

    public DhcpInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public Object invoke() {
        return this.getDhcpInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return this.wifiManager.getDhcpInfo();
    }

}

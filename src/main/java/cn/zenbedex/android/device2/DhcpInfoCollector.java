package cn.zenbedex.android.device2;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * An InvokeHandler rather than a collect task; invoke returns the WifiManager's DhcpInfo.
 */
public class DhcpInfoCollector implements InvokeHandler {
    public final WifiManager wifiManager;

    public DhcpInfoCollector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public Object invoke() {
        return getDhcpInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }
}

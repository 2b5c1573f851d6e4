package cn.zenbedex.android.device2;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

public final class WifiInfoTask implements Task {

    public final WifiManager wifiManager;

    public final Context context;

    /**
     * Parameter order is context then wifiManager; call() forwards both unchanged to
     * DeviceInfo.getWifiInfo.
     */
    public WifiInfoTask(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }

    public static WifiInfoTask create(Context context, WifiManager wifiManager) {
        return new WifiInfoTask(context, wifiManager);
    }

    @Override
    public Object call() {
        return DeviceInfo.getWifiInfo(context, wifiManager);
    }
}

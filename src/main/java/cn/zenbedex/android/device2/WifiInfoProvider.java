package cn.zenbedex.android.device2;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.device2.invoke.Invokable;
import cn.zenbedex.android.device.util.DeviceInfoHelper;

/**
 * Captures the context and WifiManager so DeviceInfoHelper.getWifiInfo can be called later through
 * invoke.
 */
public final class WifiInfoProvider implements Invokable {
    public final Context context;
    public final WifiManager manager;

    public WifiInfoProvider(Context context, WifiManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public static WifiInfoProvider create(Context context, WifiManager manager) {
        return new WifiInfoProvider(context, manager);
    }

    @Override
    public Object invoke() {
        return DeviceInfoHelper.getWifiInfo(context, manager);
    }
}

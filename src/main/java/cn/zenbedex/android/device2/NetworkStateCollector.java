package cn.zenbedex.android.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task that keeps the caller's managers and passes them to the shared network-state helper
 * when call runs.
 */
public final class NetworkStateCollector implements CollectTask {

    public final Context context;

    public final ConnectivityManager connectivityManager;

    public final TelephonyManager telephonyManager;

    public final WifiManager wifiManager;

    public NetworkStateCollector(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    public static NetworkStateCollector create(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        return new NetworkStateCollector(context, wifiManager, connectivityManager, telephonyManager);
    }

    @Override
    public Object call() {
        return DeviceDataUtils.collectNetworkState(context, wifiManager, connectivityManager, telephonyManager);
    }
}

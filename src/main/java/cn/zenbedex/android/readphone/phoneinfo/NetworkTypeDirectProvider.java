/*
 * Returns the current network type straight from TelephonyManager through get(), where the int
 * constant, such as 13 for LTE, is autoboxed to an Integer.
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class NetworkTypeDirectProvider implements TelephonyInfoSource {

    public final TelephonyManager manager;

    public NetworkTypeDirectProvider(TelephonyManager manager) {
        this.manager = manager;
    }

    @Override
    public Object get() {
        return manager.getNetworkType();
    }

}

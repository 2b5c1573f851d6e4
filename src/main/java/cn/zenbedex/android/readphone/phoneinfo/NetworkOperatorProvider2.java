/*
 * Reads the current network operator from TelephonyManager, a numeric MCC+MNC string such as
 * "310260" (MCC 310, MNC 260), and get() hands the same value out as an Object.
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class NetworkOperatorProvider2 implements TelephonyInfoSource {
    public final TelephonyManager manager;

    public NetworkOperatorProvider2(TelephonyManager manager) {
        this.manager = manager;
    }

    public String networkOperator(){
        return manager.getNetworkOperator();
    }

    @Override
    public Object get() {
        return networkOperator();
    }
}

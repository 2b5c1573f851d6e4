/*
 * Reports the network type from TelephonyManager; networkType() boxes the int constant into an
 * Integer so get() can return it unchanged as an Object.
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class NetworkTypeProvider implements TelephonyInfoSource {
    public final TelephonyManager manager;

    public NetworkTypeProvider(TelephonyManager manager) {
        this.manager = manager;
    }

    public Integer networkType(){
        return manager.getNetworkType();
    }


    @Override
    public Object get() {
        return networkType();
    }
}

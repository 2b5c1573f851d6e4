/*
 * Exposes the country ISO code of the network the device is registered on, as TelephonyManager
 * reports it, through a typed String method and the TelephonyInfoSource get() contract.
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class NetworkCountryIsoProvider implements TelephonyInfoSource {
    public final TelephonyManager manager;

    public NetworkCountryIsoProvider(TelephonyManager manager) {
        this.manager = manager;
    }

    public String networkCountryIso(){
       return manager.getNetworkCountryIso();
    }


    @Override
    public Object get() {
        return networkCountryIso();
    }
}

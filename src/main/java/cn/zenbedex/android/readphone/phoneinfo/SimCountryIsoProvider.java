/*
 * Wraps TelephonyManager's network country ISO lookup, a lowercase two-letter code such as "fr",
 * and hands it to TelephonyInfoSource callers through get().
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class SimCountryIsoProvider implements TelephonyInfoSource {
    public final TelephonyManager manager;

    public SimCountryIsoProvider(TelephonyManager manager) {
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

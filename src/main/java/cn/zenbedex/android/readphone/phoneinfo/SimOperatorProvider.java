/*
 * Returns TelephonyManager's network operator MCC+MNC string from networkOperator(), and get()
 * forwards that same value so TelephonyInfoSource callers receive it as an Object.
 */
package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class SimOperatorProvider implements TelephonyInfoSource {
    public final TelephonyManager manager;

    public SimOperatorProvider(TelephonyManager manager) {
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

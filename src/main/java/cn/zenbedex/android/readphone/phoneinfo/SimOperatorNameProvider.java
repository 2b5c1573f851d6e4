package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class SimOperatorNameProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public SimOperatorNameProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * The SIM provider name can differ from the network operator name, for example when roaming.
     */
    public String getSimOperator() {
        return telephonyManager.getSimOperatorName();
    }

    @Override
    public Object get() {
        return getSimOperator();
    }

}

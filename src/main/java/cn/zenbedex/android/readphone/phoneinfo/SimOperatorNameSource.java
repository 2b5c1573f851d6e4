package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class SimOperatorNameSource implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public SimOperatorNameSource(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * Gives the same value as SimOperatorNameProvider, and may be empty when no SIM is present.
     */
    public String getSimOperator() {
        return telephonyManager.getSimOperatorName();
    }

    @Override
    public Object get() {
        return getSimOperator();
    }

}

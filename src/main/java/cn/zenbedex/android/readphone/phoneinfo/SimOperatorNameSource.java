package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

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
    public Object getValue() {
        return getSimOperator();
    }

}

package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class NetworkOperatorProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public NetworkOperatorProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * Reads the operator display name, the same value NetworkOperatorNameProvider returns.
     */
    public String getOperatorName() {
        return telephonyManager.getNetworkOperatorName();
    }

    @Override
    public Object get() {
        return getOperatorName();
    }

}

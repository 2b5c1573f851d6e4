package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

/**
 * The source value is the network operator display name; a null manager fails in getValue.
 */
public class NetworkOperatorNameProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public NetworkOperatorNameProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public String getOperatorName() {
        return telephonyManager.getNetworkOperatorName();
    }

    @Override
    public Object getValue() {
        return getOperatorName();
    }

}

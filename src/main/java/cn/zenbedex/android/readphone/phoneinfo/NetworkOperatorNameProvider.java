package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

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
    public Object get() {
        return getOperatorName();
    }

}

package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

public class PhoneCountProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public PhoneCountProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Object getValue() {
        // TelephonyManager.getPhoneCount exists only from API level 23 onward.
        return telephonyManager.getPhoneCount();
    }

}

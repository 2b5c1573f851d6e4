package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class PhoneCountProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public PhoneCountProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Object get() {
        // TelephonyManager.getPhoneCount exists only from API level 23 onward.
        return telephonyManager.getPhoneCount();
    }

}

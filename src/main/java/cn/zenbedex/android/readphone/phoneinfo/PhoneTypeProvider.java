package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class PhoneTypeProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public PhoneTypeProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Object get() {
        // The int phone type is autoboxed, so this value is never null.
        return telephonyManager.getPhoneType();
    }

}

package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

public class PhoneTypeProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public PhoneTypeProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Object getValue() {
        // The int phone type is autoboxed, so this value is never null.
        return telephonyManager.getPhoneType();
    }

}

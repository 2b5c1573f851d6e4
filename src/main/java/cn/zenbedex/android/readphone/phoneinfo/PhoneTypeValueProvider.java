package cn.zenbedex.android.readphone.phoneinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.readphone.phoneinfo.TelephonyInfo.TelephonyInfoSource;

public class PhoneTypeValueProvider implements TelephonyInfoSource {
    public final TelephonyManager telephonyManager;

    public PhoneTypeValueProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * Boxes the int phone type, giving the same value as PhoneTypeProvider.
     */
    public Integer getPhoneType() {
        return telephonyManager.getPhoneType();
    }

    @Override
    public Object get() {
        return getPhoneType();
    }

}
